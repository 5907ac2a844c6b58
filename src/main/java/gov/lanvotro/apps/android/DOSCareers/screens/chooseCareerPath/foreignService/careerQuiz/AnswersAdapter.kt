/*
 * Lists answer strings, one row each. The first tap on any row reports that row's adapter position
 * to the listener, and every later tap is ignored for the life of the adapter. Only a new adapter
 * allows another answer.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.views.SimpleRecyclerViewAdapterListener

class AnswersAdapter(private val items: List<String>, private val listener: SimpleRecyclerViewAdapterListener?) :
    RecyclerView.Adapter<AnswersViewHolder>() {

    /**
     * A latch shared by all rows that is never reset here. It is set even when the listener is
     * null.
     */
    private var m_Clicked: Boolean = false

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): AnswersViewHolder {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.career_quiz_answer_list_item, container, false)
        val viewHolder = AnswersViewHolder(view)

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (m_Clicked) {
                    return
                }
                m_Clicked = true
                // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer
                // bound when tapped.
                listener?.onItemSelected(viewHolder.adapterPosition)
            }
        })

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: AnswersViewHolder, position: Int) {
        viewHolder.initialize(items[position])
    }
}
