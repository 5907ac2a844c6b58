package gov.lanvotro.apps.android.DOSCareers.views.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory

/**
 * Creates a Service Categories ViewHolder
 * This class is used to inflate the layout for the
 * Service Cat options.
 *
 * private property (R.id.track_category_textView): Service Category View
 *
 */
class ServiceCategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view is looked up once, when the holder is created, so each bind reuses it instead of
     * searching the row again.
     */
    private val title: TextView = itemView.findViewById(R.id.track_category_textView)

    /**
     * View the text for each of the select service categories.
     *
     * @param listItem Service Category
     */
    fun initialize(listItem: ServiceCategory) {
        // Shows the category's display name.
        title.text = listItem.Name
    }
}
