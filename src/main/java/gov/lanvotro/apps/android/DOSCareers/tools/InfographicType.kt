/*
 * Pairs each infographic topic with optional drawable and string resource ids, any of which may be
 * null.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import gov.lanvotro.apps.android.DOSCareers.R

enum class InfographicType(val infographic: Int?, val image: Int? = null, val text: Int? = null, val url: String? = null) {
    QUALITIES(infographic = null, image = R.drawable.quality0, text = R.string.dimensions_intro),
    PRINCIPLES(infographic = R.drawable.principles_ig, image = R.drawable.quality1, text = R.string.dimensions_leadership_intro),
    DIMENSIONS(infographic = R.drawable.dimensions_ig, image = R.drawable.quality2, text = R.string.dimensions_fss_intro),
    /**
     * Only the first three constants set image and text; this one and STUDENT_PROGRAMS leave
     * those, and url, null.
     */
    CIVIL_SERVICE_CATEGORIES(infographic = R.drawable.civil_service_categories_ig),
    STUDENT_PROGRAMS(infographic = R.drawable.student_programs_ig)
}
