package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.InteractiveExperienceStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.ScenarioType
import gov.lanvotro.apps.android.DOSCareers.tools.addHTMLStartTags
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ImagesAdapterForResources
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

/**
 * A screen with an HTML description, a caption, an image pager,
 * an interactive experience view with two buttons, and a learn more button.
 */
class CareerPathDetailPictureScreen : DOSCareersFragment() {

    private val LOG_TAG = CareerPathDetailVideoScreen::class.java.simpleName

    var m_SelectedTrack: CareerTrack? = null

    private var m_CurrentPosition: Int = 0
    private lateinit var m_ViewPagerAdapter: ImagesAdapterForResources

    companion object {

        private val SELECTED_TRACK_KEY = "selectedTrack"

        fun newInstance(careerTrack: CareerTrack): CareerPathDetailPictureScreen {
            val screen = CareerPathDetailPictureScreen()

            val bundle = Bundle()
            // The track is stored in the arguments as a Serializable so the system can rebuild
            // this screen with it after recreation.
            bundle.putSerializable(SELECTED_TRACK_KEY, careerTrack)
            screen.arguments = bundle

            return screen
        }
    }

    /**
     * The normal start up method
     *
     * @param savedInstanceState The previous state of our data, if applicable
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null if the screen was made without newInstance; every later read uses safe
        // calls, so the text fields are just left empty.
        m_SelectedTrack = arguments?.getSerializable(SELECTED_TRACK_KEY) as CareerTrack?
    }

    /**
     * Creates this fragment from XML
     *
     * @param inflater           Android's layout inflater
     * @param container          The view's parent
     * @param savedInstanceState Saved data to put the screen back where it was on re-entry
     * @return The new view for this screen
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The video detail layout is reused here, so onViewCreated hides its video frame and page
        // indicator.
        return inflater.inflate(R.layout.choose_track_detail_video_view, container, false)
    }

    /**
     * This function keeps us from caring about how we're reentering a screen
     *
     * @param view               The newly created view
     * @param savedInstanceState A savedInstanceState that points towards where we were
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.textTitle).text = m_SelectedTrack?.title

        setupViewPager()

        // Hide the video stuff
        requireView().findViewById<FrameLayout>(R.id.youtube_fragment).gone()
        requireView().findViewById<View>(R.id.page_indicator).gone()

        requireView().findViewById<TextView>(R.id.chooseTrackDetail_caption_text).text = m_SelectedTrack?.caption

        // Set the webview to be transparent
        requireView().findViewById<WebView>(R.id.chooseTrackDetail_webView).setBackgroundColor(Color.TRANSPARENT)

        val htmlText = m_SelectedTrack?.description?.addHTMLStartTags()
        // The description gets its HTML start tags before loading; there is no base URL, so
        // relative links in it have nothing to resolve against.
        requireView().findViewById<WebView>(R.id.chooseTrackDetail_webView).loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null)

        requireView().findViewById<TextView>(R.id.chooseTrackDetail_experience_text).text = "Experience a day in the life of a ${m_SelectedTrack?.title} officer. Choose one of two interactive scenarios:"

        // The URL is copied to a local so the click handler holds a non-null value; without a URL
        // the button is hidden instead.
        val infoUrl = m_SelectedTrack?.infoUrl
        if (infoUrl != null) {
            requireView().findViewById<Button>(R.id.chooseTrackDetail_learnMore_button).setOnClickListener {
                AppManager.getInstance(view.context).viewClicked(AnalyticsManager.Action.COMPLETE_DESCRIPTION,
                        m_SelectedTrack?.title)
                openExternalLink(infoUrl)
            }
        } else {
            requireView().findViewById<Button>(R.id.chooseTrackDetail_learnMore_button).gone()
        }

        // Hide the interactive view if the track isn't FSO
        if (m_SelectedTrack?.area?.key != "FSO") {
            requireView().findViewById<LinearLayout>(R.id.chooseTrackDetail_interactive_layout).gone()
        }

        // These listeners are set even when the interactive layout is hidden. The click is logged
        // before the track is checked, and a null track gives no navigation.
        requireView().findViewById<Button>(R.id.chooseTrackDetail_earthquake_button).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.EARTHQUAKE_SCENARIO_STARTED, m_SelectedTrack?.title)
            val track = m_SelectedTrack
            if (track != null) parentActivity?.changeFragment(InteractiveExperienceStartScreen.newInstance(track, ScenarioType.EARTHQUAKE))
        }
        requireView().findViewById<Button>(R.id.chooseTrackDetail_tradeSummit_button).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.TRADE_SUMMIT_SCENARIO_STARTED, m_SelectedTrack?.title)
            val track = m_SelectedTrack
            if (track != null) parentActivity?.changeFragment(InteractiveExperienceStartScreen.newInstance(track, ScenarioType.TRADE_SUMMIT))
        }
    }

    /**
     * Setup the viewpager and its PagerAdapter
     */
    private fun setupViewPager() {
        // A single hard-coded image resource
        val resources: List<Int> = listOf(R.drawable.interinfo)
        // The child fragment manager ties the image pages to this screen rather than to the
        // activity.
        m_ViewPagerAdapter = ImagesAdapterForResources(childFragmentManager, resources)
        requireView().findViewById<ViewPager>(R.id.chooseTrackDetail_viewPager).adapter = m_ViewPagerAdapter
    }
}
