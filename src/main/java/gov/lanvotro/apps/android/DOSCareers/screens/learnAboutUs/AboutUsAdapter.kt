/*
 * Shows one row per AboutUsItem constant, in the enum's declaration order, and reports taps to the
 * listener. Positions index straight into AboutUsItem.values(), so the row count, binding and
 * click lookup all depend on that same ordering.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.AboutUsItem

/**
 * Adapter that populates About Us items in rows.
 */
internal class AboutUsAdapter(private val listener: AboutUsAdapterListener) : RecyclerView.Adapter<AboutUsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): AboutUsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.about_us_list_item, parent, false)
        val viewHolder = AboutUsViewHolder(view)
        // The click listener is attached once per holder and reads adapterPosition at tap time, so
        // a recycled holder resolves to whichever row it currently shows.
        viewHolder.itemView.setOnClickListener { listener.onAboutUsItemSelected(AboutUsItem.values()[viewHolder.adapterPosition]) }
        return viewHolder
    }

    override fun getItemCount() = AboutUsItem.values().size

    override fun onBindViewHolder(holder: AboutUsViewHolder, position: Int) {
        holder.initialize(AboutUsItem.values()[position])
    }
}
