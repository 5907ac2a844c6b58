/*
 * Binds one posting row, showing its title, trimmed description, unread marker and selection
 * checkbox. It reports checkbox changes back to its listener by adapter position.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

internal class JobPostingsItemViewHolder (
    itemView: View,
    private val listener: JobPostingsViewHolderListener
    ) : RecyclerView.ViewHolder(itemView), CompoundButton.OnCheckedChangeListener {

    //region Properties
    private val m_Title: TextView = itemView.findViewById(R.id.notificationsListItem_title_text)
    private val m_Description: TextView = itemView.findViewById(R.id.notificationsListItem_description_text)
    private val m_Read: ImageView = itemView.findViewById(R.id.notificationsListItem_read_image)
    private val m_Checkbox: CheckBox = itemView.findViewById(R.id.notificationsListItem_checkbox)
    //endregion

    //region Lifecycle
    init {
        // The holder itself listens to its checkbox, so every checked change reaches the listener.
        m_Checkbox.setOnCheckedChangeListener(this)
    }
    //endregion

    //region CompoundButton.OnCheckedChangeListener Overrides
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // This runs for user taps and also when initialize changes isChecked from code. The
        // position passed is whatever adapterPosition reports at that moment.
        this.listener.onJobPostingSelected(this.adapterPosition, isChecked)
    }
    //endregion

    //region Methods
    fun initialize(jobPosting: DisplayableJobPosting, selected: Boolean, isEditing: Boolean) {
        m_Title.text = jobPosting.title
        m_Description.text = jobPosting.description.trim()

        // INVISIBLE keeps the marker's space in the layout, so rows do not shift between read and
        // unread.
        if (jobPosting.read) {
            m_Read.visibility = View.INVISIBLE
        }
        else {
            m_Read.visibility = View.VISIBLE
        }

        // Editing mode overrides the step above by hiding the unread marker even for unread
        // postings. Outside editing, only the checkbox's visibility changes and its checked state
        // is left as it was.
        if (isEditing) {
            m_Checkbox.visibility = View.VISIBLE
            m_Checkbox.isChecked = selected
            m_Read.visibility = View.INVISIBLE
        } else {
            m_Checkbox.visibility = View.INVISIBLE
        }
    }
    //endregion
}
