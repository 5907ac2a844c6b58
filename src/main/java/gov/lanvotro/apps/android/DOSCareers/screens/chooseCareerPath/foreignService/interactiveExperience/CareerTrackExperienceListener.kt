/*
 * Defines the callback that receives the user's chosen answer.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience

interface CareerTrackExperienceListener {
    fun onGoToNextQuestion(selectedChoice: Int)
}
