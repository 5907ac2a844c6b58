/*
 * Holds one event row and shows the name of the event that EventsAdapter binds to it; tap handling
 * is set on the view by the adapter.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent

class EventsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	private var m_NameTextView: TextView = view.findViewById(R.id.attendEventListItem_eventName_text)

	fun initialize(event: RecruitmentEvent) {
		m_NameTextView.text = event.event_name
	}
}
