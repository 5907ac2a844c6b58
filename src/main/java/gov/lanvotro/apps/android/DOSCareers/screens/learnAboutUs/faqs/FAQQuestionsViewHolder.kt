/*
 * Binds one FAQ entry to a list row, looking up both text views once when the holder is built. The
 * title is shown as plain text, and the answer is parsed as HTML with tappable links.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R

class FAQQuestionsViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val m_Question : TextView = itemView.findViewById(R.id.text_faqQuestion)
    private val m_Answer : TextView = itemView.findViewById(R.id.text_faqAnswer)

    fun initialize(item: FAQQuestionItem) {
        m_Question.text = item.title
        m_Answer.text = Html.fromHtml(item.text)
        m_Answer.movementMethod = LinkMovementMethod.getInstance()
    }

}
