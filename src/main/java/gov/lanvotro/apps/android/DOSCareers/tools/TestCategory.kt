package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * Enum to specify testing categories.
 *
 * @property displayName The name of the test to display in the UI
 * @property keyName The name given to the test by the Firebase database
 */
enum class TestCategory(val displayName: String, val keyName: String) {
    /**
     * keyName must match the Firebase database key exactly, e.g. "mathAndStats"; displayName is
     * only shown in the UI.
     */
    COMMUNICATION("Communication", "communications"),
    ECONOMICS("Economics", "economics"),
    MANAGEMENT("Management", "management"),
    MATH_AND_STATISTICS("Mathematics & Statistics", "mathAndStats"),
    TECHNOLOGY("Technology", "technology"),
    US_GOVERNMENT("U.S. Government", "usGov"),
    US_SOCIETY_AND_CULTURE("U.S. Society & Culture", "usSocietyAndCulture"),
    WORLD_HISTORY_AND_GEOGRAPHY("World History & Geography", "worldHistAndGeography")
}
