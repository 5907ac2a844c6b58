/*
 * Holds one row of the categories list and shows a career track area's name in it.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackArea

class ForeignServiceCategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder, so rebinding during recycling skips findViewById.
     */
    private val title: TextView = itemView.findViewById(R.id.track_category_textView)

    fun initialize(listItem: CareerTrackArea) {

        title.text = listItem.name
    }
}
