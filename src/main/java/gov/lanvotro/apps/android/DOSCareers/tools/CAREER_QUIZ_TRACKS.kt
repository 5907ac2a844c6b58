/*
 * Names the five career quiz tracks, each with a readable label for display.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

enum class CAREER_QUIZ_TRACKS (val displayName: String) {
    ECONOMIC("Economic"),
    CONSULAR("Consular"),
    PUBLIC_DIPLOMACY("Public Diplomacy"),
    MANAGEMENT("Management"),
    POLITICAL("Political")
}
