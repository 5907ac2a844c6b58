/*
 * Runs a branching scenario as a tree of nodes keyed by dotted answer paths. onCreate reads the
 * career track and scenario type from the arguments, then parseJSON loads the scenarios asset and
 * keeps only the items of the chosen type. onViewCreated shows node "0" as the header, with node
 * "1" as the only button. Each choice, whether from that button or from a child question screen
 * wired up in onAttachFragment, reaches onGoToNextQuestion. That method appends the choice to
 * m_SelectedChoices, finds the node for the joined path and pushes a question fragment onto the
 * child back stack, and Back undoes one such step.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack
import gov.lanvotro.apps.android.DOSCareers.models.Scenario
import gov.lanvotro.apps.android.DOSCareers.models.ScenarioItem
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import org.json.JSONObject

class InteractiveExperienceStartScreen : DOSCareersFragment(), CareerTrackExperienceListener {
    private var m_CareerTrack: CareerTrack? = null
    /**
     * Holds EARTHQUAKE only until onCreate replaces it with the scenario argument.
     */
    private var m_Scenario : ScenarioType = ScenarioType.EARTHQUAKE

    private val BACKSTACK_NAME = "question"

    /**
     * Holds one Scenario per type found for the current track and is filled only by parseJSON.
     */
    private var m_Scenarios = mutableListOf<Scenario>()
    private var m_SelectedScenarioQuestions: List<ScenarioItem> = emptyList()

    /**
     * Path of choices taken so far, one entry per question on the child back stack; for example,
     * [1, 2] addresses node "1.2".
     */
    private val m_SelectedChoices : MutableList<Int> = mutableListOf()

    private val START_INDEX = -1
    /**
     * Set when the shown node has no "<path>.1" child, so the next choice leaves the screen
     * instead of pushing another question.
     */
    private var m_ReachedTheEnd = false

    companion object {
        private const val CAREER_TRACK_KEY = "track"
        private const val SCENARIO_KEY = "scenario"

        /**
         * Both values go into the arguments Bundle as Serializable, so the fragment manager can
         * restore them when it re-creates the fragment.
         */
        fun newInstance(careerTrack: CareerTrack, scenarioType: ScenarioType): InteractiveExperienceStartScreen {
            val frag = InteractiveExperienceStartScreen()

            val bundle = Bundle()
            bundle.putSerializable(CAREER_TRACK_KEY, careerTrack)
            bundle.putSerializable(SCENARIO_KEY, scenarioType)

            frag.arguments = bundle

            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The track cast is nullable and leaves parseJSON with nothing to load, but the scenario
        // cast on the next line is not nullable and throws if that argument is absent.
        m_CareerTrack = arguments?.getSerializable(CAREER_TRACK_KEY) as CareerTrack?
        m_Scenario = arguments?.getSerializable(SCENARIO_KEY) as ScenarioType

        activity?.let { activity ->
            try {
                // Read errors and malformed JSON go to ErrorManager, and the question list stays
                // empty, so onViewCreated sets nothing up.
                val inputStream = activity.assets.open("Careers/scenarios.json")
                val json = inputStream.bufferedReader().use { it.readText() }
                val jsonObject = JSONObject(json)
                parseJSON(jsonObject)
            } catch (e: Exception) {
                ErrorManager.handleError(this.javaClass, e)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.interactive_question_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = mutableListOf<String>()

        // Node "0" supplies the header and main text, and node "1" supplies the first button; if
        // either is missing, or node "1" has no button text, no text, listeners or Back handling
        // are set.
        val header = m_SelectedScenarioQuestions.firstOrNull { it.node == "0" }
        header?.let { header ->
            val startingButton = m_SelectedScenarioQuestions.firstOrNull { it.node == "1" }
            startingButton?.let { startingButton ->
                startingButton.buttonText?.let { startingButtonText ->
                    content.add(startingButtonText)

                    requireView().findViewById<TextView>(R.id.interactiveQuestion_headerTitle_text).text = header.header

                    // The main text is wrapped in HTML with a fixed text colour and a transparent
                    // body so the WebView blends into the layout.
                    val html = "<html><head>" +
                            "<style type=\"text/css\">" +
                            "body{color: #041f54; background-color: transparent;}" +
                            "</style></head>" +
                            "<body>${header.mainText}</body></html>"
                    requireView().findViewById<WebView>(R.id.interactiveQuestion_webView)
                            .loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    requireView().findViewById<WebView>(R.id.interactiveQuestion_webView).setBackgroundColor(Color.TRANSPARENT)

                    requireView().findViewById<Button>(R.id.firstChoice).text = startingButtonText

                    requireView().findViewById<Button>(R.id.firstChoice).setOnClickListener { clickedView ->
                        AppManager.getInstance(clickedView.context).viewClicked(AnalyticsManager.Action.SCENARIO_CHOICE_SELECTED,
                                requireView().findViewById<Button>(R.id.firstChoice).text.toString())
                        // The start button is always choice 1, giving path [1] and node "1".
                        onGoToNextQuestion(1)
                    }

                    // The start node offers a single choice, so the second button is hidden.
                    requireView().findViewById<Button>(R.id.secondChoice).gone()

                    // The root view must be focusable and hold focus to receive the Back key
                    // through its key listener.
                    view.isFocusableInTouchMode = true
                    view.requestFocus()
                    // Back steps to the previous question, or leaves the screen when no question is shown
                    view.setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            // With no child entries the start layout is showing, so Back goes to
                            // the activity.
                            if (childFragmentManager.backStackEntryCount == 0) {
                                activity?.onBackPressed()
                            } else {
                                // Popping the last entry returns to the start layout, so it fades
                                // back in to undo the fade-out done in onGoToNextQuestion.
                                if (childFragmentManager.backStackEntryCount == 1) {
                                    requireView().findViewById<ScrollView>(R.id.startLayout)
                                            .let { startLayout ->
                                                startLayout.animate()
                                                        .alpha(1f)
                                                        .setDuration(250L)
                                                        .start()
                                            }
                                }
                                // Dropping the last choice keeps the path length equal to the back
                                // stack depth before the pop.
                                m_SelectedChoices.removeAt(m_SelectedChoices.size - 1)
                                // Stepping back from a leaf makes the choices move forward again.
                                m_ReachedTheEnd = false
                                childFragmentManager.popBackStackImmediate()
                            }
                            true
                        } else {
                            false
                        }
                    }
                }
            }
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is InteractiveExperienceQuestionScreen) {
            childFragment.listener = this
        }
    }

    override fun onGoToNextQuestion(selectedChoice: Int) {
        // After a leaf has been shown, any further choice exits through goToStart instead of
        // building a new path.
        if (!m_ReachedTheEnd) {
            requireView().findViewById<ScrollView>(R.id.startLayout)
                    .let { startLayout ->
                        startLayout.animate()
                                .alpha(0f)
                                .setDuration(250L)
                                .start()
                    }

            val content = arrayListOf<String>()
            m_SelectedChoices.add(selectedChoice)

            // Nodes are addressed by the path of chosen answers joined with dots, e.g. "1.2"
            val concatenatedChoices = m_SelectedChoices.joinToString(".")

            val nextQuestion = m_SelectedScenarioQuestions.firstOrNull { it.node == concatenatedChoices }
            nextQuestion?.let { nextQuestion ->
                val button1Text = m_SelectedScenarioQuestions.firstOrNull { it.node == "$concatenatedChoices.1" }?.buttonText
                val button2Text = m_SelectedScenarioQuestions.firstOrNull { it.node == "$concatenatedChoices.2" }?.buttonText

                if (button1Text != null) {
                    content.add(button1Text)
                } else {
                    // A node with no first child is a leaf, so it shows a single "The End" button.
                    content.add("The End")
                    m_ReachedTheEnd = true
                }
                if (button2Text != null) {
                    content.add(button2Text)
                }

                val fragment = InteractiveExperienceQuestionScreen.newInstance(nextQuestion, content)

                // New questions slide in from the end edge, and replaced ones slide out toward the
                // start edge.
                fragment.enterTransition = Slide(Gravity.END)
                fragment.exitTransition = Slide(Gravity.START)

                // Each question is added to the back stack, so Back removes one question at a
                // time.
                childFragmentManager
                        .beginTransaction()
                        .replace(requireView().findViewById<FrameLayout>(R.id.fragmentContainer).id, fragment)
                        .addToBackStack(BACKSTACK_NAME)
                        .commit()
            }
        } else {
            goToStart()
        }
    }

    private fun parseJSON(jsonObject: JSONObject) {
        // The key is "careerTrack" plus the track title with spaces removed; for example, "Civil
        // Service" becomes "careerTrackCivilService".
        val careerTrackObject = m_CareerTrack?.let { careerTrack ->
            jsonObject.optJSONObject("careerTrack" + careerTrack.title.replace(" ", ""))
        }

        careerTrackObject?.let { careerTrackObject ->
            for (scenario in ScenarioType.values()) {
                // A scenario type with no array is skipped; the other types are still parsed.
                val scenariosArray = careerTrackObject.optJSONArray(scenario.keyName) ?: continue
                val items = mutableListOf<ScenarioItem>()

                // optString turns missing fields into empty strings, while getJSONObject throws on
                // a non-object entry, which the catch in onCreate handles.
                for (jsonObjectIndex in 0 until scenariosArray.length()) {
                    val questionObject = scenariosArray.getJSONObject(jsonObjectIndex)
                    items.add(ScenarioItem(questionObject.optString("node"),
                            questionObject.optString("buttontext"),
                            questionObject.optString("header"),
                            questionObject.optString("maintext")))
                }
                m_Scenarios.add(Scenario(scenario, items))
            }

            // Only the items of the scenario type from the arguments are kept, or an empty list if
            // that type has no items.
            m_SelectedScenarioQuestions = m_Scenarios.firstOrNull { it.type == m_Scenario }?.items ?: emptyList()
        }
    }

    private fun goToStart() {
        // Leaves through the parent activity's own back handling.
        parentActivity?.onBackPressed()
    }
}
