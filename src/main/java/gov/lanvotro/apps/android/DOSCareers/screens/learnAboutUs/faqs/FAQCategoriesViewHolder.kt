/*
 * Holds one FAQ category row, reusing the choose_track_list_item layout, and shows only the
 * category name. initialize runs again each time the holder is recycled, and each call replaces
 * the text.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory

/**
 * View Holder for FAQ Category item.
 */
class FAQCategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.track_category_textView)

    /**
     * Initializes category.
     *
     * @param faqCategory Category object.
     */
    fun initialize(faqCategory: FAQCategory) {
        title.text = faqCategory.name
    }
}
