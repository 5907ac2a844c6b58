/*
 * Lists every InternshipCategory enum value in a RecyclerView, one row per constant in declaration
 * order, and passes taps to the listener. The row position is used directly as an index into
 * values(), so creating, binding and clicking a row all look up the category the same way.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.InternshipCategory

/**
 * RecyclerView adapter for [InternshipsCareerPathScreen].
 */
class InternshipCategoriesAdapter(private val listener: InternshipCategoriesAdapterListener) : RecyclerView.Adapter<InternshipCategoriesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InternshipCategoriesViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.choose_track_list_item, parent, false)

        val viewHolder = InternshipCategoriesViewHolder(view)
        // The click listener is attached once per holder and reads adapterPosition only when
        // tapped, so a recycled holder reports the category it currently shows.
        view.setOnClickListener { listener.onCategoryClicked(InternshipCategory.values()[viewHolder.adapterPosition]) }
        return viewHolder
    }

    override fun onBindViewHolder(holder: InternshipCategoriesViewHolder, position: Int) {
        holder.initialize(InternshipCategory.values()[position])
    }

    override fun getItemCount(): Int {
        return InternshipCategory.values().size
    }

}
