/*
 * Lists the given FAQCategory objects as rows in list order, shows each row's name, and forwards
 * taps to the listener. The list is held as given, so changes to it need a matching notify call
 * for RecyclerView to stay consistent.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory

/**
 * RecyclerView adapter for FAQ Categories
 */
class FAQCategoriesAdapter(
        private val categories: List<FAQCategory>,
        private val listener: FAQCategoriesAdapterListener
) : RecyclerView.Adapter<FAQCategoriesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FAQCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.choose_track_list_item, parent, false)

        val viewHolder = FAQCategoriesViewHolder(view)
        // The category is looked up at click time through adapterPosition, so it matches the row
        // the holder currently displays.
        viewHolder.itemView.setOnClickListener { listener.onCategorySelected(categories[viewHolder.adapterPosition]) }

        return viewHolder
    }

    override fun onBindViewHolder(holder: FAQCategoriesViewHolder, position: Int) {
        holder.initialize(categories[position])
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
