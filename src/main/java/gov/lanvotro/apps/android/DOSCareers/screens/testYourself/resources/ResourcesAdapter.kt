/*
 * Shows the shared RESOURCES list in a RecyclerView, one row per entry, and passes the tapped
 * Resource to a ResourcesAdapterListener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.RESOURCES

class ResourcesAdapter(private val listener: ResourcesAdapterListener) : RecyclerView.Adapter<ResourcesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.resources_list_item, parent, false)
        val viewHolder = ResourcesViewHolder(view)

        // The listener is set once, when the holder is created. adapterPosition is read at tap
        // time, so a recycled holder reports the row it is showing then.
        view.setOnClickListener { listener.onResourceSelected(RESOURCES[viewHolder.adapterPosition]) }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return RESOURCES.size
    }

    override fun onBindViewHolder(holder: ResourcesViewHolder, position: Int) {
        holder.initialize(RESOURCES[position])
    }

}
