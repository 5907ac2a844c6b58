/*
 * Shows one scenario question with up to two answer buttons and reports which one the user tapped.
 * newInstance packs a ScenarioItem and the choice strings into the arguments bundle, and onCreate
 * reads them back. onViewCreated then fills the header, renders the scenario's main text as HTML
 * in a WebView and sets up the buttons. Each tap logs an analytics event with the button's text,
 * then passes the button's number, 1 or 2, to the listener. The host must create the screen
 * through newInstance so the arguments exist, and must assign listener for taps to go anywhere
 * past analytics.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.ScenarioItem
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class InteractiveExperienceQuestionScreen : DOSCareersFragment() {

    /**
     * Stays null if the fragment was built without newInstance arguments, leaving the header and
     * body empty.
     */
    private var m_ScenarioItem: ScenarioItem? = null
    /**
     * Only the first two entries are shown; for example, three choices fill both buttons and the
     * third is ignored.
     */
    private var m_Choices: ArrayList<String>? = null
    /**
     * Assigned by the host; while it is null, taps are still logged but no answer is reported.
     */
    var listener: CareerTrackExperienceListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m_ScenarioItem = arguments?.getSerializable(SCENARIO_KEY) as ScenarioItem?
        m_Choices = arguments?.getStringArrayList(CHOICES_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.interactive_question_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.interactiveQuestion_headerTitle_text).text = m_ScenarioItem?.header
        // mainText is inserted into the body without escaping, so any tags it holds are rendered
        // as markup.
        val html = "<html><head><style type=\"text/css\">body{color: #041f54; background-color: transparent;}</style></head><body>${m_ScenarioItem?.mainText}</body></html>"
        requireView().findViewById<WebView>(R.id.interactiveQuestion_webView).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        // Together with the CSS transparent body, the transparent color lets the layout background
        // show through the WebView.
        requireView().findViewById<WebView>(R.id.interactiveQuestion_webView).setBackgroundColor(Color.TRANSPARENT)

        // Add choices.
        if (m_Choices != null) {
            when {
                // Hidden buttons still get click handlers below, but a gone view cannot be tapped.
                m_Choices!!.size == 0 -> {
                    // No choices. Hide all buttons.
                    requireView().findViewById<Button>(R.id.firstChoice).gone()
                    requireView().findViewById<Button>(R.id.secondChoice).gone()
                }
                m_Choices!!.size == 1 -> {
                    // One choice. Use the first button and hide the second.
                    requireView().findViewById<Button>(R.id.firstChoice).text = m_Choices!![0]
                    requireView().findViewById<Button>(R.id.secondChoice).gone()
                }
                else -> {
                    // Use both buttons because we have two choices to show.
                    requireView().findViewById<Button>(R.id.firstChoice).text = m_Choices!![0]
                    requireView().findViewById<Button>(R.id.secondChoice).text = m_Choices!![1]
                }
            }

            // Choice numbers are 1-based, matching the button position rather than the list index.
            requireView().findViewById<Button>(R.id.firstChoice).setOnClickListener {
                // The label is read from the button at tap time, so it is whatever text the choice
                // list gave that button.
                AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.SCENARIO_CHOICE_SELECTED, requireView().findViewById<Button>(R.id.firstChoice).text.toString())
                listener?.onGoToNextQuestion(1)
            }
            requireView().findViewById<Button>(R.id.secondChoice).setOnClickListener {
                AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.SCENARIO_CHOICE_SELECTED, requireView().findViewById<Button>(R.id.secondChoice).text.toString())
                listener?.onGoToNextQuestion(2)
            }
        } else {
            // No choices. Hide all buttons.
            requireView().findViewById<Button>(R.id.firstChoice).gone()
            requireView().findViewById<Button>(R.id.secondChoice).gone()
        }
    }

    companion object {
        private const val SCENARIO_KEY = "scenario"
        private const val CHOICES_KEY = "choices"

        /**
         * The choices list is stored in the arguments bundle alongside the Serializable scenario,
         * so both survive fragment re-creation.
         */
        fun newInstance(scenarioItem: ScenarioItem, choices: ArrayList<String>): InteractiveExperienceQuestionScreen {
            val fragment = InteractiveExperienceQuestionScreen()
            val args = Bundle()
            args.putSerializable(SCENARIO_KEY, scenarioItem)
            args.putStringArrayList(CHOICES_KEY,  choices)
            fragment.arguments = args
            return fragment
        }
    }
}
