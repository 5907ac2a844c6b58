/*
 * Shows a question's answers and lets the user pick just one. Callers number answers from 1; the
 * adapter stores them from 0 to match row positions and adds 1 back when it reports to the
 * listener. After a pick, rows are refreshed so the marks appear.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.TestQuestionAnswer

class QuestionAnswersAdapter(
        private val answers: List<TestQuestionAnswer>,
        correctAnswer: Int,
        selectedAnswer: Int?,
        private val listener: TestYourselfQuestionAdapterListener
) : RecyclerView.Adapter<QuestionAnswersViewHolder>() {

    // Answers are numbered from 1, adapter positions from 0
    private var m_SelectedAnswer: Int? = if (selectedAnswer != null) selectedAnswer - 1 else selectedAnswer
    private var m_CorrectAnswer: Int = correctAnswer - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionAnswersViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.test_yourself_question_answers_list_item, parent, false)

        val viewHolder = QuestionAnswersViewHolder(view, m_CorrectAnswer)

        view.setOnClickListener {
            val selectedAnswer = m_SelectedAnswer

            if (selectedAnswer != null) {
                // Answer already exists
                return@setOnClickListener
            }

            // For example, with correctAnswer 3, tapping the second row sends 2 to the listener
            // and stores 1. Rows 1 and 2 are then refreshed, so the wrong mark and the right mark
            // both appear.
            listener.onAnswerSelected(viewHolder.adapterPosition + 1)

            m_SelectedAnswer = viewHolder.adapterPosition
            notifyItemChanged(viewHolder.adapterPosition)

            // When the tapped row is the correct one, the refresh above already shows its mark, so
            // no second refresh is needed.
            if (m_SelectedAnswer != m_CorrectAnswer) {
                notifyItemChanged(m_CorrectAnswer)
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: QuestionAnswersViewHolder, position: Int) {
        holder.initialize(answers[position], m_SelectedAnswer)
    }

}
