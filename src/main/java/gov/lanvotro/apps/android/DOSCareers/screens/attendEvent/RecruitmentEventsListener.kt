/*
 * Callback that hands loaded events to a screen; EventMapScreen implements it to draw markers.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent

interface RecruitmentEventsListener {
	fun onGotEvents(events: List<RecruitmentEvent>)
}
