package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * Enum of the push notification topics.
 *
 * @param topicName The name of the topic on the Firebase messaging server
 * @param displayName The display name used to show topics to the user in a readable format
 */
enum class PushNotificationTopic(val topicName: String, val displayName: String) {

    /**
     * topicName must match the messaging server's topic name exactly; displayName can be reworded
     * without changing which topic is used.
     */
    FOREIGN_SERVICE_OFFICER("foreignServiceOfficer",
        "Foreign Service Officer"),
    FOREIGN_SERVICE_SPECIALIST("foreignServiceSpecialist",
        "Foreign Service Specialist"),
    PROFESSIONAL_PROGRAMS("professionalPrograms",
        "Professional Programs"),
    STUDENT_INTERNSHIPS("studentInternships",
        "Student Internships"),
    OTHER_OPPORTUNITIES("otherOpportunities",
        "Other Opportunities"),
    ALL_TOPICS("allTopics",
        "All");

}
