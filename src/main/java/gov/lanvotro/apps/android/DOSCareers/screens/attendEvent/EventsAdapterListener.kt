/*
 * Receives the event a user tapped in the events list.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent

interface EventsAdapterListener {
    fun onEventSelected(event: RecruitmentEvent)
}
