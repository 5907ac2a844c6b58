/*
 * Shows one step of a process infographic, with its arguments written by newInstance and read back
 * in onCreate. onViewCreated then sets the title and an "n of total" counter and picks one of two
 * layouts. For step 1 of the internship process, the item's HTML is split into two TextViews and
 * two fixed link buttons are wired up. Otherwise the text is rendered in a WebView, and up to
 * three buttons are filled from a link table chosen by process type and step number. A button
 * whose link has a URL opens it externally; one without a URL either switches to the career path
 * screen or adds a calendar entry.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.viewProcessDetail

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InfographicListItem
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.ForeignServiceCareerPathScreen
import gov.lanvotro.apps.android.DOSCareers.tools.AdditionalLink
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.tools.addToCalendar
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.tools.visible

class ViewProcessDetailFragment : Fragment() {

    /**
     * Prefix and suffix wrapped around the item text before it is loaded into the WebView; the
     * inline style gives the body white text and a fixed background color.
     */
    private val HTML_START = "<html><head><style type=\"text/css\">body{  color: #ffffff; background-color: #135684}</style></head><body>"
    private val HTML_END = "</body></html>"

    /**
     * Filled once in onCreate from the fragment arguments and null before that; every later lookup
     * goes through safe calls.
     */
    private var m_InfographicListItem: InfographicListItem? = null
    private var m_ViewProcessType: ViewProcessType? = null
    /**
     * Used only for the counter text, and stays 0 when no arguments were set.
     */
    private var m_TotalItems = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m_InfographicListItem = arguments?.getSerializable(LIST_ITEM_KEY) as InfographicListItem?
        m_ViewProcessType = arguments?.getSerializable(VIEW_PROCESS_TYPE_KEY) as ViewProcessType
        // getInt already returns 0 for a missing key, so the elvis fallback only applies when
        // arguments itself is null.
        m_TotalItems = arguments?.getInt(TOTAL_ITEMS_KEY) ?: m_TotalItems
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_process_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // layout
        requireView().findViewById<TextView>(R.id.fragmentTitle).text = m_InfographicListItem?.title
        // For example, item number 3 in a list of 8 reads "3 of 8".
        requireView().findViewById<TextView>(R.id.career_path_fragment_totalItems_text).text = "${m_InfographicListItem?.number} of ${m_TotalItems}"

        // special layout for internship tab fragment #1
        if (m_ViewProcessType == ViewProcessType.Internships && m_InfographicListItem?.number == 1) {
            m_InfographicListItem?.text?.let { itemText ->

                // split text by paragraph
                val paragraphs = itemText.split("</p>")
                // there should be 2 paragraphs
                requireView().findViewById<TextView>(R.id.internshipTextView1).text = Html.fromHtml(paragraphs.first())
                // getOrNull returns null here instead of throwing when the text has no closing
                // paragraph tag.
                requireView().findViewById<TextView>(R.id.internshipTextView2).text = Html.fromHtml(paragraphs.getOrNull(1))

                // The two buttons take the first and second internship links by position; a link
                // without a URL makes its button do nothing.
                val links = getInternshipLinks()
                requireView().findViewById<Button>(R.id.topButton).setOnClickListener {
                    links.getOrNull(0)?.url?.let { url -> openExternalLink(url) }
                }
                requireView().findViewById<Button>(R.id.bottomButton).setOnClickListener {
                    links.getOrNull(1)?.url?.let { url -> openExternalLink(url) }
                }
                // Shows the alternate scroll layout and hides the default WebView layout and the
                // other container, so only one layout is visible.
                requireView().findViewById<ScrollView>(R.id.alternateLayout).visible()
                requireView().findViewById<LinearLayout>(R.id.linearLayout2).gone()
                requireView().findViewById<FrameLayout>(R.id.defaultLayout).gone()
            }

        }
        // default layout for all other fragments/pages
        else {
            val text = HTML_START + (m_InfographicListItem?.text ?: null) + HTML_END
            this.loadWebview(requireView().findViewById(R.id.career_path_fragment_webView), text)

            showButtons()
        }

    }

    private fun loadWebview(webview: WebView, html: String) {

        // With a null base URL, the page is loaded from the given string rather than fetched, and
        // relative links have nothing to resolve against.
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        // A transparent background, so the view's own background does not paint behind the
        // page.
        webview.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun showButtons() {

        // A null process type falls to else, so no buttons are filled.
        val links = when(m_ViewProcessType) {
            ViewProcessType.FSO -> getFSOLinks()
            ViewProcessType.FSS -> getFSSLinks()
            ViewProcessType.CS -> getCSLinks()
            ViewProcessType.Internships -> getInternshipLinks()
            else -> emptyList()
        }

        // Buttons are paired with links by position; only buttons that receive a link are made
        // visible here, and the rest keep the visibility set in the layout.
        mapButtons(listOf(
            requireView().findViewById(R.id.careerPathFragment_Button1),
            requireView().findViewById(R.id.careerPathFragment_Button2),
            requireView().findViewById(R.id.careerPathFragment_Button3)
        ), links)
    }

    /**
     * Step number to buttons; for example, FSO step 5 gets two buttons, assessment location first
     * and add to calendar second, while unlisted steps get none.
     */
    private fun getFSOLinks() = when (m_InfographicListItem?.number) {
        1 -> listOf(AdditionalLink.GO_TO_CAREER_TRACK)
        2 -> listOf(AdditionalLink.SUBSCRIBE_TO_NOTIFICATIONS)
        3, 4, 6, 7, 8 -> listOf(AdditionalLink.ADD_TO_CALENDAR)
        5 -> listOf(AdditionalLink.ASSESSMENT_LOCATION, AdditionalLink.ADD_TO_CALENDAR)
        else -> emptyList()
    }

    private fun getFSSLinks() = when (m_InfographicListItem?.number) {
        1 -> listOf(AdditionalLink.GO_TO_CAREER_TRACK)
        2 -> listOf(AdditionalLink.GO_TO_USAJOBS, AdditionalLink.SUBSCRIBE_TO_NOTIFICATIONS)
        4 -> listOf(AdditionalLink.ASSESSMENT_LOCATION, AdditionalLink.ADD_TO_CALENDAR)
        3, 5, 6, 7 -> listOf(AdditionalLink.ADD_TO_CALENDAR)
        else -> emptyList()
    }

    private fun getCSLinks() = when (m_InfographicListItem?.number) {
        1 -> listOf(AdditionalLink.GO_TO_USAJOBS, AdditionalLink.ADD_TO_CALENDAR)
        2 -> listOf(AdditionalLink.APPLICATION_INSTRUCTIONS)
        3 -> listOf(AdditionalLink.UPLOADING_DOCUMENTATION)
        6 -> listOf(AdditionalLink.SECURITY_CLEARANCE_INFO)
        else -> emptyList()
    }

    private fun getInternshipLinks() = when (m_InfographicListItem?.number) {
        1 -> listOf(AdditionalLink.PATHWAYS_INTERNSHIPS_INFO, AdditionalLink.STUDENT_INTERNSHIPS_INFO)
        2 -> listOf(AdditionalLink.WHICH_OFFICE_TOOL)
        3 -> listOf(AdditionalLink.SUBSCRIBE_TO_NOTIFICATIONS)
        4 -> listOf(AdditionalLink.GO_TO_USAJOBS_INTERNS)
        5 -> listOf(AdditionalLink.ADD_TO_CALENDAR)
        else -> emptyList()
    }

    /**
     * The index check drops any link past the last button, so a fourth link would never be shown.
     */
    private fun mapButtons(buttons: List<Button>, links: List<AdditionalLink>) {
        links.forEachIndexed { index, link ->
            if (index in 0..buttons.lastIndex) {
                val button = buttons[index]
                button.visible()
                button.text = link.title
                button.setOnClickListener {
                    // A link with a URL always opens externally, and only links without one reach
                    // the fallback actions below.
                    link.url?.let { url ->
                        openExternalLink(url)
                    } ?: run {
                        when (link) {
                            AdditionalLink.GO_TO_CAREER_TRACK -> {
                                parentActivity?.changeFragment(ForeignServiceCareerPathScreen())
                            }
                            AdditionalLink.ADD_TO_CALENDAR -> {
                                // The calendar entry is titled with the link's own title, and the
                                // other two arguments are passed as null.
                                addToCalendar(link.title, null, null)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate; both must use the same key for a value
         * to be found.
         */
        private const val LIST_ITEM_KEY = "listItem"
        private const val VIEW_PROCESS_TYPE_KEY = "processType"
        private const val TOTAL_ITEMS_KEY = "total"

        fun newInstance(
            infographicListItem: InfographicListItem,
            viewProcessType: ViewProcessType?,
            totalItems: Int
        ): ViewProcessDetailFragment {

            // The values are stored as fragment arguments rather than constructor parameters,
            // because the framework keeps arguments when it recreates the fragment.
            return ViewProcessDetailFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(LIST_ITEM_KEY, infographicListItem)
                    putSerializable(VIEW_PROCESS_TYPE_KEY, viewProcessType)
                    putInt(TOTAL_ITEMS_KEY, totalItems)
                }
                arguments = bundle
            }
        }
    }

}
