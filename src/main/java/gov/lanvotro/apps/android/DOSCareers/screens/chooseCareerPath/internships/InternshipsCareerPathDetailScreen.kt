/*
 * Shows one internship category: its description as the title, optional body text from a string
 * resource, and up to three link buttons. newInstance puts the category into the fragment
 * arguments as a serializable value. onCreate reads it back into a lateinit field, and
 * onViewCreated then fills the views from it. The fragment must therefore be created through
 * newInstance before its view is built.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.AdditionalLink
import gov.lanvotro.apps.android.DOSCareers.tools.InternshipCategory
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.layouts.TripleButtonLayout

/**
 * Shows information about a specific [InternshipCategory].
 */
class InternshipsCareerPathDetailScreen : DOSCareersFragment() {

    private lateinit var m_InternshipCategory: InternshipCategory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category is read here, before onViewCreated runs, so the lateinit field is already
        // set when the view code reads it.
        m_InternshipCategory = arguments?.getSerializable(INTERNSHIP_CATEGORY) as InternshipCategory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.generic_view_with_triple_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.actionBar_title_textView).text = "Choose a Career Path - ${m_InternshipCategory.description}"
        requireView().findViewById<TextView>(R.id.titleTextView).text = m_InternshipCategory.description
        // text is nullable and holds a string resource id. When it is null, the content view keeps
        // whatever the layout sets.
        m_InternshipCategory.text?.let { requireView().findViewById<TextView>(R.id.contentTextView).text = getString(it) }
        setButtons()
    }

    /**
     * Create the button associated with each [AdditionalLink].
     */
    private fun setButtons() {
        val btnList = arrayOf(
            requireView().findViewById<TripleButtonLayout>(R.id.bottomLayout).topButton,
            requireView().findViewById<TripleButtonLayout>(R.id.bottomLayout).middleButton,
            requireView().findViewById<TripleButtonLayout>(R.id.bottomLayout).bottomButton
        )
        // Links are matched to buttons by index, starting from the top button. Links past the
        // third have no button and are skipped.
        m_InternshipCategory.links.forEachIndexed { index, additionalLink ->
            if (index in btnList.indices) {
                val button = btnList[index]
                // The two internship info links get a fixed caption instead of their own title.
                button.text = when (additionalLink) {
                    AdditionalLink.PATHWAYS_INTERNSHIPS_INFO -> "Complete Description"
                    AdditionalLink.STUDENT_INTERNSHIPS_INFO -> "Complete Description"
                    else -> additionalLink.title
                }
                // A link with no URL keeps its caption but gets no click listener. A click first
                // reports the link title to analytics and then opens the URL.
                additionalLink.url?.let { button.setOnClickListener { btnView ->
                    AppManager.getInstance(btnView
                        .context)
                        .viewClicked(AnalyticsManager.Action.ADDITIONAL_LINK_CLICKED,
                        additionalLink.title)
                    openExternalLink(it)
                } }
            }
        }
        // Hide the unused buttons, starting from the bottom one.
        val unusedButtonCount = 3 - m_InternshipCategory.links.size
        // Example: with one link, only the top button is used, so the count is 3 - 1 = 2.
        // Reversing the list gives bottom then middle, and both are hidden. With three or more
        // links the count is zero or negative, so no button is hidden.
        if (unusedButtonCount > 0) {
            btnList.reversed().take(unusedButtonCount).forEach {
                it.gone()
            }
        }
    }


    companion object {

        private const val INTERNSHIP_CATEGORY = "internshipCategory"


        /**
         * @return a new instance of [InternshipsCareerPathDetailScreen].
         */
        fun newInstance(internshipCategory: InternshipCategory): InternshipsCareerPathDetailScreen {
            // The category is passed in the arguments bundle so that it is still available when
            // the system recreates the fragment.
            val fragment = InternshipsCareerPathDetailScreen()
            val args = Bundle()
            args.putSerializable(INTERNSHIP_CATEGORY, internshipCategory)
            fragment.arguments = args
            return fragment
        }

    }

}
