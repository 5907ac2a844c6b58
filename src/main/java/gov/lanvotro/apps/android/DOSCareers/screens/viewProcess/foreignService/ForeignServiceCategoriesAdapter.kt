/*
 * Supplies a RecyclerView with the areas from CAREER_TRACK_AREAS except the one keyed "CF", one
 * choose_track_list_item row each. A tap on a row reports that row's area to the listener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackArea
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_TRACK_AREAS

class ForeignServiceCategoriesAdapter(
        private val listener: ForeignServiceCategoriesAdapterListener
) : RecyclerView.Adapter<ForeignServiceCategoriesViewHolder>() {

    /**
     * Built once per adapter; its order and size drive both binding and getItemCount.
     */
    val m_Items: List<CareerTrackArea> = CAREER_TRACK_AREAS.filter { it.key != "CF" }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForeignServiceCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.choose_track_list_item, parent, false)
        val viewHolder = ForeignServiceCategoriesViewHolder(view)

        view.setOnClickListener {
            // The position is read at tap time, not at creation, because recycling rebinds this
            // holder to other rows.
            listener.onCategorySelected(m_Items[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ForeignServiceCategoriesViewHolder, position: Int) {
        holder.initialize(m_Items[position])
    }

    override fun getItemCount(): Int {
        return m_Items.size
    }
}
