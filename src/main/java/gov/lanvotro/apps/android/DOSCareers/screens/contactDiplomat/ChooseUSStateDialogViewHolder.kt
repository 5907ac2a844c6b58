/*
 * Binds one USState row in the state-picker list by writing the state's name into the row's text
 * view, which is looked up once when the holder is built.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.USState

class ChooseUSStateDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val m_StateNameTextView: TextView = itemView.findViewById(R.id.chooseUSStateDialog_stateName_text)

    fun initialize(state: USState) {
        m_StateNameTextView.text = state.name
    }

}
