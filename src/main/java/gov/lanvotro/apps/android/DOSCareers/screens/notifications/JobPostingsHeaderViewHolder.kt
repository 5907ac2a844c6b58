/*
 * Holds a section header row, looking up its text view once per holder, so each bind only sets the
 * topic display name passed in by the adapter.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

internal class JobPostingsHeaderViewHolder (view: View) : RecyclerView.ViewHolder(view) {

    //region Properties
    private val m_TitleTextView: TextView = view.findViewById(R.id.section_text)
    //endregion

    //region Methods
    fun initialize(text: String) {
        m_TitleTextView.text = text
    }
    //endregion
}
