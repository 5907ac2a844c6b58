/*
 * Binds one question row: its order and text, and an icon showing whether the chosen answer was
 * right. TestQuestionsAdapter calls initialize each time a row is bound.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion

class TestQuestionsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val questionText: TextView = itemView.findViewById(R.id.testYourselfTestSetListItem_question_text)
    private val correctResultImage: ImageView = itemView.findViewById(R.id.testYourselfTestSetListItem_checkCorrect_image)

    fun initialize(question: InMemoryTestQuestion) {
        questionText.text = "${question.order}. ${question.question}"
        // An unanswered question clears the icon, so a recycled holder does not keep the previous
        // row's mark. If the answer chosen is 2 and the correct answer is 2, the row shows
        // q_right; an answer of 1 shows q_wrong.
        if (question.selectedAnswer != null) {
            if (question.selectedAnswer == question.correctAnswer) {
                correctResultImage.setImageResource(R.drawable.q_right)
            } else {
                correctResultImage.setImageResource(R.drawable.q_wrong)
            }
        } else {
            correctResultImage.setImageDrawable(null)
        }
    }

}
