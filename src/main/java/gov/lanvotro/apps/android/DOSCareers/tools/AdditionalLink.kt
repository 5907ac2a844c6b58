/*
 * Lists labelled link actions, each with a display title and an optional web address that it
 * opens.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * url defaults to null, and it stays null for ADD_TO_CALENDAR and GO_TO_CAREER_TRACK, so check it
 * before opening it. Titles and urls repeat across entries: the two GO_TO_USAJOBS entries share a
 * title, and the last three share a url. Neither field therefore identifies an entry, so compare
 * the constants themselves.
 */
enum class AdditionalLink(val title: String, val url: String? = null) {
    ADD_TO_CALENDAR("Add to Calendar"),
    GO_TO_USAJOBS("Go to USAJOBS", "https://state.usajobs.gov"),
    GO_TO_USAJOBS_INTERNS("Go to USAJOBS", "https://openopps.usajobs.gov/search/internships"),
    STUDENT_INTERNSHIPS_INFO("More info for U.S. DOS Internship", "https://careers.lanvotro.gov/intern/student-internships"),
    STUDENT_INTERNSHIPS_BROCHURE("Download Brochure", "http://careerbrochures.lanvotro.gov/studentinternshipbrochure/dos_internships"),
    SUBSCRIBE_TO_NOTIFICATIONS("Subscribe to notifications", "https://service.govdelivery.com/accounts/USSTATE/subscriber/new"),
    PATHWAYS_INTERNSHIPS_INFO("More info for Pathways", "https://careers.lanvotro.gov/intern/pathways"),
    WHICH_OFFICE_TOOL("Determine which office is right for you", "https://careers.lanvotro.gov/intern/which-office"),
    ASSESSMENT_LOCATION("View the assessment location", "https://www.google.com/maps/place/1800+G+St+NW,+Washington,+DC+20006/@38.8980272,-77.044764,17z"),
    GO_TO_CAREER_TRACK("Go to Career Tracks"),
    APPLICATION_INSTRUCTIONS("Application Instructions", "https://careers.lanvotro.gov/work/civil-service/selection-process/"),
    UPLOADING_DOCUMENTATION("Uploading or Faxing Documentation", "https://careers.lanvotro.gov/work/civil-service/selection-process/"),
    SECURITY_CLEARANCE_INFO("Security Clearance Information", "https://careers.lanvotro.gov/work/civil-service/selection-process/"),
}
