/*
 * Fills one diplomat info row by writing an item's Header and Content into two text views found
 * once when the holder is created.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

class DiplomatInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val header: TextView = itemView.findViewById(R.id.contactUsListItem_header)
    private val content: TextView = itemView.findViewById(R.id.contactUsListItem_content)

    fun initialize(listItem: DiplomatInfoAdapter.DiplomatListItem) {
        header.text = listItem.Header
        content.text = listItem.Content
    }
}
