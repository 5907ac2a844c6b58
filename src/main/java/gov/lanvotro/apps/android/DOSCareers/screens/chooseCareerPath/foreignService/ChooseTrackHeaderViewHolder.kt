/*
 * Holds one section header row and finds its text view once at creation, so initialize only sets
 * the header text on each bind.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R

class ChooseTrackHeaderViewHolder(view: View): RecyclerView.ViewHolder(view)
{
    private val m_TitleTextView = view.findViewById<TextView>(R.id.section_text)

    fun initialize(text: String)
    {
        m_TitleTextView.text = text
    }
}
