/*
 * Shows a fixed list of header/content pairs. It inflates diplomat_info_list_item for each row and
 * hands the pair at that position to DiplomatInfoViewHolder.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

class DiplomatInfoAdapter (private val list: List<DiplomatListItem>): RecyclerView.Adapter<DiplomatInfoViewHolder>() {

    data class DiplomatListItem(val Header: String, val Content: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiplomatInfoViewHolder {
        /**
         * Passing false leaves attaching the row to RecyclerView itself.
         */
        val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.diplomat_info_list_item,
                parent,
                false
        )
        return DiplomatInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiplomatInfoViewHolder, position: Int) {
        holder.initialize(list[position])
    }

    override fun getItemCount(): Int = list.size

}
