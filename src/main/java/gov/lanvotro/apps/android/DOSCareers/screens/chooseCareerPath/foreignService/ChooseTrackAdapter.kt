/*
 * Builds a flat, sectioned list of foreign service career tracks for a RecyclerView, where each
 * map key becomes a header row followed by its tracks. The constructor flattens the map once into
 * m_Items. getItemViewType tells headers from tracks by their type, and onCreateViewHolder builds
 * the matching holder, wiring track rows to report taps to the listener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack

class ChooseTrackAdapter(data: Map<String, List<CareerTrack>>,
                         private val listener: ChooseTrackAdapterListener): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    enum class ItemType { HEADER, ITEM }

    /**
     * Holds String headers and CareerTrack rows in display order, and it is filled only in init,
     * so positions never change afterwards.
     */
    private val m_Items: MutableList<Any> = mutableListOf()

    init {
        // Section headers starting with "Consular" go last; tracks within a section are sorted by title
        data.keys.sortedBy { it.startsWith("Consular", ignoreCase = true) }.forEach { header ->
            m_Items.add(header)
            // A key mapped to an empty list still adds its header, with no rows under it.
            data[header]?.sortedBy { it.title }?.let { tracks -> m_Items.addAll(tracks) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return when (viewType) {
            ItemType.HEADER.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_section_header, parent, false)
                ChooseTrackHeaderViewHolder(view)
            }
            ItemType.ITEM.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.foreign_service_track_list_item, parent, false)
                ChooseTrackItemViewHolder(view).apply {
                    // adapterPosition is read at click time, not when the holder is made, so a
                    // holder reused for another row reports the track it currently shows.
                    view.setOnClickListener{ listener.onTrackSelected(m_Items[adapterPosition] as CareerTrack) }
                }
            }
            else -> {
                throw IllegalArgumentException("Unexpected item type $viewType")
            }
        }
    }

    /**
     * The view type is the enum ordinal that onCreateViewHolder compares against, and anything
     * that is not a CareerTrack counts as a header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (m_Items[position] is CareerTrack)
            ItemType.ITEM.ordinal
        else
            ItemType.HEADER.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when (holder) {
            is ChooseTrackHeaderViewHolder -> holder.initialize(m_Items[position] as String)
            is ChooseTrackItemViewHolder   -> holder.initialize(m_Items[position] as CareerTrack)
        }
    }

    override fun getItemCount(): Int
    {
        return m_Items.size
    }
}
