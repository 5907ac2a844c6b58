/*
 * Draws one answer row: a label built from the row position through toLetter, followed by the
 * answer text. Once any answer has been chosen, the row can also show a right or wrong mark.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.TestQuestionAnswer
import gov.lanvotro.apps.android.DOSCareers.tools.toLetter
import gov.lanvotro.apps.android.DOSCareers.tools.visible

class QuestionAnswersViewHolder(view: View, private val correctAnswer: Int): RecyclerView.ViewHolder(view) {

    private val m_TextView = view.findViewById<TextView>(R.id.testYourselfTestQuestionListItem_question_text)
    private val m_ImageView = view.findViewById<ImageView>(R.id.testYourselfTestQuestionListItem_correct_image)

    fun initialize(answer: TestQuestionAnswer, selectedAnswer: Int?) {
        m_TextView.text = "${adapterPosition.toLetter()}) ${answer.text}"

        // Once an answer is chosen, the correct row always gets q_right, even if another row was
        // picked. The picked row gets q_wrong only when it is not the correct one. Both values are
        // 0-based positions.
        if (selectedAnswer != null) {
            if (correctAnswer == adapterPosition) {
                m_ImageView.setImageResource(R.drawable.q_right)
                m_ImageView.visible()
            } else if (selectedAnswer == adapterPosition) {
                m_ImageView.setImageResource(R.drawable.q_wrong)
                m_ImageView.visible()
            }
        } else {
            // INVISIBLE keeps the image's space, so the row text does not shift when a mark later
            // appears.
            m_ImageView.visibility = View.INVISIBLE
        }
    }

}
