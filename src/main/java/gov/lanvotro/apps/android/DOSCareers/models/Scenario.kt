/*
 * Pairs one ScenarioType with its ordered list of ScenarioItem entries.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.ScenarioType

data class Scenario(
    val type: ScenarioType,
    val items: List<ScenarioItem>
)
