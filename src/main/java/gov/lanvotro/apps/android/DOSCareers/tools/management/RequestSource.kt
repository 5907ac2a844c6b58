/*
 * Plain enumeration of request sources with no data attached; RequestType pairs one with an
 * optional id to build a key.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

enum class RequestSource {
    OVERVIEW_CONTENT,
    OVERVIEW_IMAGES,
    WORLD_LOCATIONS_SHALLOW,
    CIVIL_SERVICE_JOB_CATEGORIES,
    RESOURCES,
    DIMENSIONS,
    CAREER_PATH,
    VIEW_PROCESS,
    CAREER_QUIZ,
    TEST_YOURSELF,
    DIPLOMAT_REGIONS,
	DIPLOMATS,
    TEST_YOURSELF_QUESTION,
    EVENTS,
    JOB_POSTINGS,
    DIPLOMATS_AND_REGIONS
}
