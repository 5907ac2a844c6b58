/*
 * Maps each scenario type to the key of its array inside a career track's JSON object.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience

enum class ScenarioType(val keyName: String) {
    EARTHQUAKE("scenariosEarthquake"),
    TRADE_SUMMIT("scenariosTradeSummit")
}
