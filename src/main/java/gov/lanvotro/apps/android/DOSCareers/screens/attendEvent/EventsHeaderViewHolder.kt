/*
 * Holds one section header row and shows the date text that EventsAdapter passes in for that
 * position.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

class EventsHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	private val m_TitleTextView: TextView = view.findViewById(R.id.section_text)

	fun initialize(text: String) {
		m_TitleTextView.text = text
	}
}
