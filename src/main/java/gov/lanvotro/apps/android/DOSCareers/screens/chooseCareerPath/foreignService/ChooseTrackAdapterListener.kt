/*
 * Receives the career track whose row was tapped in ChooseTrackAdapter.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService

import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack

interface ChooseTrackAdapterListener {
    fun onTrackSelected(careerTrack: CareerTrack)
}
