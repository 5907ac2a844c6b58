/*
 * Defines the internship tabs, each with a display title, an optional summary string resource and
 * the additional links shown for that tab.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import gov.lanvotro.apps.android.DOSCareers.R

/**
 * Enum with the descriptions of the different internship tabs.
 */
enum class InternshipCategory(val description: String, val text: Int?, val links: List<AdditionalLink>) {
    /**
     * This tab has no summary text and an empty link list, so callers must handle a null text and
     * no links.
     */
    STUDENT_PROGRAMS("Student Programs",
        text = null,
        links = listOf()),
    PATHWAY_INTERNSHIP("Pathways Internship Programs",
        text = R.string.pathway_internships_summary,
        links = listOf(AdditionalLink.PATHWAYS_INTERNSHIPS_INFO, AdditionalLink.SUBSCRIBE_TO_NOTIFICATIONS)),
    DOS_STUDENT_INTERNSHIP("U.S. Department of State Student Internship Programs",
        text = R.string.state_internship_program_summary,
        links = listOf(AdditionalLink.STUDENT_INTERNSHIPS_INFO, AdditionalLink.SUBSCRIBE_TO_NOTIFICATIONS))
}
