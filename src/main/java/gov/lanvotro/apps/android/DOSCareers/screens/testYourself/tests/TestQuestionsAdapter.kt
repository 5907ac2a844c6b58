/*
 * Lists a set's questions as rows bound by TestQuestionsViewHolder and reports a tapped row's
 * index to TestQuestionsAdapterListener. Every holder gets its click listener once, when it is
 * created.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion

class TestQuestionsAdapter(val questions: List<InMemoryTestQuestion>, private val listener: TestQuestionsAdapterListener): RecyclerView.Adapter<TestQuestionsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestQuestionsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.test_yourself_question_list_list_item, parent, false)
        val viewHolder = TestQuestionsViewHolder(view)
        view.setOnClickListener {
            // The position is read when the tap happens, so a recycled holder reports the row it
            // shows now. It is passed on without a NO_POSITION check.
            listener.onQuestionSelected(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: TestQuestionsViewHolder, position: Int) {
        holder.initialize(questions[position])
    }

    override fun getItemCount(): Int {
        return questions.size
    }
}
