/*
 * Shows the categories of one FAQSection and opens the questions screen for the chosen category.
 * newInstance stores the section as a Serializable argument, and onCreate reads it back.
 * onViewCreated uses the section's title and childSections, and onCategorySelected passes both the
 * section and the category on. A fragment made without newInstance has a null section, giving an
 * empty title and an empty list.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory
import gov.lanvotro.apps.android.DOSCareers.models.FAQSection
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

/**
 * Screen for displaying FAQ Categories.
 */
class FAQCategoriesScreen : DOSCareersFragment(), FAQCategoriesAdapterListener {
    private var m_FaqSection: FAQSection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from arguments in onCreate restores the section from the saved argument bundle
        // when the fragment is recreated.
        m_FaqSection = arguments?.get(FAQ_SECTION_KEY) as FAQSection?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.faq_categories_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.toolbar_textView).text = m_FaqSection?.title

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(view.context)
            // A null section yields emptyList, so the adapter shows zero rows rather than failing.
            adapter = FAQCategoriesAdapter(m_FaqSection?.childSections ?: emptyList(), this@FAQCategoriesScreen)
        }
    }

    override fun onCategorySelected(faqCategory: FAQCategory) {
        // Without a section there is nothing to pass to the questions screen, so the tap is
        // ignored.
        val faqSection = m_FaqSection ?: return

        parentActivity?.changeFragment(FAQQuestionsScreen.newInstance(faqSection, faqCategory))
    }

    companion object {
        private const val FAQ_SECTION_KEY = "faqSection"

        /**
         * Creates new instance specifying FAQ section.
         */
        fun newInstance(faqSection: FAQSection): FAQCategoriesScreen {
            val screen = FAQCategoriesScreen()

            val bundle = Bundle()
            bundle.putSerializable(FAQ_SECTION_KEY, faqSection)

            screen.arguments = bundle
            return screen
        }
    }
}
