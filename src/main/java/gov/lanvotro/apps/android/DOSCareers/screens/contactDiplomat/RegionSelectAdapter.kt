/*
 * Shows a list of DiplomatRegion entries by name and reports the region the user taps to a
 * RegionSelectAdapterListener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion

class RegionSelectAdapter(private val list: List<DiplomatRegion>, private val listener: RegionSelectAdapterListener) : RecyclerView.Adapter<RegionSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionSelectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.choose_track_list_item, parent, false)
        val viewHolder = RegionSelectViewHolder(view)
        // The click listener is attached once for each created holder. It looks up the position at
        // tap time, so a recycled holder reports the region it currently shows.
        view.setOnClickListener {
            listener.onRegionSelected(list[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RegionSelectViewHolder, position: Int) {
        holder.initialize(list[position])
    }

    override fun getItemCount() = list.size
}
