/*
 * Shows the questions and answers of one FAQ section, or of one category in it, as a scrolling
 * list. newInstance stores the section and the optional category as serializable arguments.
 * onCreate reads them back, and onViewCreated uses them to set the toolbar title, fill the list
 * and show or hide the extra-FAQs button. The questions come from a JSON asset whose path is built
 * from the section and category. They are parsed into FAQQuestionItem objects and passed to
 * FAQQuestionsAdapter, all on the calling thread while the view is being set up.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory
import gov.lanvotro.apps.android.DOSCareers.models.FAQSection
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.tools.setVisible
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import kotlinx.android.synthetic.main.faq_questions_view.view.*
import org.json.JSONArray
import org.json.JSONObject

class FAQQuestionsScreen : DOSCareersFragment() {

    private var m_FaqSection : FAQSection? = null
    private var m_FaqCategory : FAQCategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m_FaqSection = arguments?.getSerializable(FAQ_SECTION_KEY) as FAQSection?
        m_FaqCategory = arguments?.getSerializable(FAQ_CATEGORY_KEY) as FAQCategory?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.faq_questions_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a section nothing is set up, so the toolbar title, list and button layouts are
        // left as inflated.
        val faqSection = m_FaqSection ?: return
        setToolbarTitle()

        requireView().recyclerView_faqCategoryList.run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = FAQQuestionsAdapter(getSectionTableData(faqSection, m_FaqCategory))
        }

        // Both layouts are shown only for the civil service section and hidden for every other
        // category.
        requireView().singleButtonLayout.setVisible(faqSection.serviceCategory == ServiceCategory.CIVIL_SERVICE)
        requireView().bottomLayout.setVisible(faqSection.serviceCategory == ServiceCategory.CIVIL_SERVICE)
        requireView().singleButtonLayout.run {
            textView.text = "Click below for more Civil Service FAQs"
            button.text = "Additional FAQs"
            button.setOnClickListener {
                this@FAQQuestionsScreen.openExternalLink("https://careers.lanvotro.gov/faq/")
            }
        }
    }

    private fun setToolbarTitle() {
        // A category name takes priority over the section title, so category "Benefits" gives
        // "Benefits - FAQ"; an empty category name does not fall back to the title and gives just
        // "FAQ".
        val faqTitle = m_FaqCategory?.name ?: m_FaqSection?.title ?: ""
        val toolbarTitle = if (faqTitle.isEmpty()) {
            "FAQ"
        } else {
            "$faqTitle - FAQ"
        }
        requireView().toolbar_textView.text = toolbarTitle
    }

    private val FAQS_LOCATION = "Faqs"

    private fun getSectionTableData(faqSection : FAQSection, faqCategory : FAQCategory?): List<FAQQuestionItem> {
        val questions = ArrayList<FAQQuestionItem>()
        try {
            val sectionId = faqSection.imageFileName
            val categoryId = faqCategory?.id
            val filename = faqSection.fileName
            // A category's questions are stored in a file named after the category id
            val path =
                if (categoryId == null) {
                    // With imageFileName "civil" and fileName "all.json" this gives
                    // Faqs/civil/all.json, while category id 3 gives Faqs/civil/3.
                    FAQS_LOCATION + "/" + sectionId + "/" + filename
                } else {
                    FAQS_LOCATION + "/" + sectionId + "/" + categoryId
                }
            // A missing asset makes open throw, and a detached fragment yields an empty string
            // that JSONObject rejects; either way the catch logs the error through ErrorManager.
            val jsonString = activity?.assets?.open(path)?.bufferedReader()?.use { it.readText() } ?: ""
            val questionsJSON = JSONObject(jsonString).getJSONArray("questions")
            parseJSON(questionsJSON, questions)
        } catch (e: Exception) {
            ErrorManager.handleError(javaClass, e)
        }
        return questions
    }

    private fun parseJSON(questionsJSON: JSONArray, questions: MutableList<FAQQuestionItem>) {
        val questionsLength = questionsJSON.length()
        // Items are appended one at a time, so an entry that fails midway leaves the earlier items
        // in the list that getSectionTableData returns.
        for (i in 0..(questionsLength - 1)) {
            val questionJSON = questionsJSON.getJSONObject(i)
            val answer = questionJSON.optString("answer")
            // Absent keys give empty strings and an order of 0; the list keeps the file's sequence
            // whatever the order values are.
            val order = questionJSON.optInt("order")
            val question = questionJSON.optString("question")
            val faqQuestion = FAQQuestionItem(order, question, answer)
            questions.add(faqQuestion)
        }
    }

    companion object {
        private const val FAQ_SECTION_KEY = "faqSection"
        private const val FAQ_CATEGORY_KEY = "faqCategory"

        /**
         * The category defaults to null, which is stored and read back as null, so the section's
         * own file is loaded.
         */
        fun newInstance(faqSection: FAQSection, faqCategory: FAQCategory? = null): FAQQuestionsScreen {
            return FAQQuestionsScreen().apply {
                arguments = Bundle().apply {
                    putSerializable(FAQ_SECTION_KEY, faqSection)
                    putSerializable(FAQ_CATEGORY_KEY, faqCategory)
                }
            }
        }
    }

}
