/*
 * Holds one category row. The title view is looked up once when the holder is created, and
 * initialize writes the category's description into it on every rebind.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.InternshipCategory

/**
 * RecyclerView list item view holder for [InternshipCategoriesAdapter].
 */
class InternshipCategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.track_category_textView)

    fun initialize(listItem: InternshipCategory) {
        title.text = listItem.description
    }

}
