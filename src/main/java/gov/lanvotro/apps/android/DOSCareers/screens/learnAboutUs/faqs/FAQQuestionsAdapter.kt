package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R

/**
 * List Adapter for FAQ Questions.
 */
class FAQQuestionsAdapter(private val faqList: List<FAQQuestionItem>) : RecyclerView.Adapter<FAQQuestionsViewHolder>() {
    /**
     * Rows are display-only: unlike the category adapter, no click listener is attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FAQQuestionsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.faq_question_list_item, parent, false)

        return FAQQuestionsViewHolder(view)
    }

    /**
     * Items bind in list order. The order field plays no part in sorting here.
     */
    override fun onBindViewHolder(holder: FAQQuestionsViewHolder, position: Int) {
        holder.initialize(faqList[position])
    }

    override fun getItemCount(): Int {
        return faqList.size
    }
}
