/*
 * Binds each entry of US_STATES, in list order, to a row and reports a tap as the matching
 * USState.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.US_STATES

/** This Adapter describes the list of US States the user can select **/
class ChooseUSStateDialogAdapter(private val listener: ChooseUSStateItemClickListener): RecyclerView.Adapter<ChooseUSStateDialogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseUSStateDialogViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.choose_us_state_dialog_list_item, parent, false)

        val viewHolder = ChooseUSStateDialogViewHolder(view)
        // The handler is set once per holder and reads adapterPosition at tap time, so a recycled
        // row reports the state it currently shows.
        view.setOnClickListener {
            val state = US_STATES[viewHolder.adapterPosition]
            listener.onClick(state)
        }

        return viewHolder
    }


    override fun onBindViewHolder(holder: ChooseUSStateDialogViewHolder, position: Int) {
        holder.initialize(US_STATES[position])
    }


    override fun getItemCount(): Int {
        return US_STATES.size
    }
}
