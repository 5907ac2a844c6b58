/*
 * Renders one About Us row as a single text view holding the title and description, plus an image.
 * initialize builds a SpannableString whose first line, the title, is enlarged and bolded, then
 * sets the item's drawable.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.AboutUsItem

/**
 * View Holder for items in About Us.
 */
internal class AboutUsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val m_Description: TextView = itemView.findViewById(R.id.about_us_list_item_description)
    private val m_Image: ImageView = itemView.findViewById(R.id.about_us_list_item_image)

    /**
     * Initializes About Us item with the appropriate data.
     *
     * @param listItem Object for data of about us item.
     */
    fun initialize(listItem: AboutUsItem) {
        // The title fills indices 0 until title.length, so the spans below cover exactly it; for a
        // five-character title they span 0..5, and the newline at index 5 stays unstyled.
        val fullText = "${listItem.title}\n${listItem.description}"

        val string = SpannableString(fullText)

        // The dimension resource is converted to pixels, the unit AbsoluteSizeSpan uses with its
        // single-argument constructor.
        val textSize = itemView.context.resources.getDimensionPixelSize(R.dimen.about_us_list_item_heading_text_size)
        string.setSpan(AbsoluteSizeSpan(textSize), 0, listItem.title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), 0, listItem.title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        m_Description.text = string

        m_Image.setImageResource(listItem.drawable)
    }
}
