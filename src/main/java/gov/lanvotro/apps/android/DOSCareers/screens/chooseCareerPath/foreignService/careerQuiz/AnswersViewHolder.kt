/*
 * Holds one answer row and writes the given text into its TextView, which is found once when the
 * holder is created.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

class AnswersViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val m_TextView = view.findViewById<TextView>(R.id.textView)

    fun initialize(text: String) {
        m_TextView.text = text
    }
}
