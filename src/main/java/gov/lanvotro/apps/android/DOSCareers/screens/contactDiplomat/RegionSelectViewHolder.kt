/*
 * Holds the name TextView of one region row and sets it to the region's name each time the row is
 * bound.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion

class RegionSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once when the holder is built; the !! throws if the row layout has no
     * track_category_textView.
     */
    private val m_NameTextView = this.itemView.findViewById<TextView>(R.id.track_category_textView)!!

    fun initialize(diplomatRegion: DiplomatRegion) {
        this.m_NameTextView.text = diplomatRegion.regionName
    }
}
