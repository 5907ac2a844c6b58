/*
 * Shows one career track's detail page: its title, a pager of video pages with a single YouTube
 * player laid over it, a caption, an HTML description, an optional learn-more link and two
 * interactive scenario buttons. newInstance stores the track in the arguments, onCreate reads it
 * back, and onViewCreated then builds every view from it. Paging, by dragging the pager or by
 * flinging over the video layout, updates m_CurrentPosition, and when the pager settles, the video
 * at that position is cued in the shared player. Each cue starts a WatchdogTask: if the player
 * reports the video loaded first, the task is cancelled; otherwise onWatchDogTaskFinished releases
 * the player and shows the no-video text, and the next settled page initializes a new player.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.InteractiveExperienceStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.ScenarioType
import gov.lanvotro.apps.android.DOSCareers.tools.addHTMLStartTags
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.tools.visible
import gov.lanvotro.apps.android.DOSCareers.views.TouchUpRedirectLayout
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ViewPagerImageAdapter
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DoubleImageFragment

class CareerPathDetailVideoScreen : DOSCareersFragment(), YouTubePlayer.PlayerStateChangeListener, WatchDogTaskListener {

    private val LOG_TAG = CareerPathDetailVideoScreen::class.java.simpleName
    /**
     * Null until initialization succeeds and again after the watchdog releases it; the pager's
     * idle handler uses null to choose between initializing a player and cueing a video.
     */
    private var m_YoutubePlayer: YouTubePlayer? = null
    private lateinit var m_ViewPagerAdapter: ViewPagerImageAdapter
    /**
     * Index into the adapter's video list, written only by onPageSelected; it picks the video to
     * cue and bounds fling navigation.
     */
    private var m_CurrentPosition: Int = 0
    private lateinit var m_YoutubeFragment: YouTubePlayerSupportFragment
    /**
     * Only the most recent watchdog is kept, and loadCurrentVideo cancels the old one before
     * replacing it.
     */
    private var m_WatchDogTask: WatchdogTask? = null
    internal var m_SelectedTrack: CareerTrack? = null

    companion object {
        /**
         * Key under which newInstance stores the track and onCreate reads it back.
         */
        private var SELECTED_TRACK_KEY = "selectedTrack"

        fun newInstance(careerTrack: CareerTrack) = CareerPathDetailVideoScreen().apply {
            arguments = Bundle().apply {
                putSerializable(SELECTED_TRACK_KEY, careerTrack)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when no arguments were set; every later use is null-safe, so the screen then shows
        // no videos and has no learn-more link.
        m_SelectedTrack = arguments?.getSerializable(SELECTED_TRACK_KEY) as CareerTrack?
        m_YoutubeFragment = YouTubePlayerSupportFragment.newInstance()
        m_YoutubeFragment.retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_track_detail_video_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.textTitle).text = m_SelectedTrack?.title
        childFragmentManager.beginTransaction().replace(R.id.youtube_fragment, m_YoutubeFragment).commit()
        // Must run before the emptiness check below because it assigns the lateinit
        // m_ViewPagerAdapter; reading the adapter earlier would throw.
        setupViewPager(view)

        if (m_ViewPagerAdapter.getVideos().isNotEmpty()) {
            // Touches over the video layout go to the player container, while flings are reported
            // to the listener below and used for paging.
            requireView().findViewById<TouchUpRedirectLayout>(R.id.videoLayout).setTargetViewId(R.id.youtube_fragment)
            requireView().findViewById<TouchUpRedirectLayout>(R.id.videoLayout).setScrollListener(object : TouchUpRedirectLayout.ScrollListener {
                override fun onFlinged(distanceX: Float) {
                    // A negative distanceX moves forward: with 3 videos at position 1, a fling of
                    // -40 selects page 2, while at position 2 the check 2 < 2 fails and nothing
                    // happens.
                    if (distanceX < 0 && m_CurrentPosition < m_ViewPagerAdapter.getVideos().size - 1) {
                        requireView().findViewById<ViewPager>(R.id.chooseTrackDetail_viewPager).setCurrentItem(m_CurrentPosition + 1, true)
                    } else if (distanceX > 0 && m_CurrentPosition > 0) {
                        requireView().findViewById<ViewPager>(R.id.chooseTrackDetail_viewPager).setCurrentItem(m_CurrentPosition - 1, true)
                    }
                }

                override fun onScrolled(distanceX: Float) {}
            })

            // Initialized only when at least one video exists, because the success callback
            // indexes getVideos() at m_CurrentPosition.
            initializeYouTubePlayer(m_YoutubeFragment)
        } else {
            requireView().findViewById<FrameLayout>(R.id.youtube_fragment).gone()
        }

        requireView().findViewById<TextView>(R.id.chooseTrackDetail_caption_text).text = m_SelectedTrack?.caption
        requireView().findViewById<WebView>(R.id.chooseTrackDetail_webView).setBackgroundColor(Color.TRANSPARENT)
        // The description is passed through addHTMLStartTags and loaded with no base URL; a null
        // track or description passes null data.
        requireView().findViewById<WebView>(R.id.chooseTrackDetail_webView).loadDataWithBaseURL(
                null,
                m_SelectedTrack?.description?.addHTMLStartTags(),
                "text/html",
                "utf-8",
                null)
        // With a null track the string interpolation inserts the text "null" in place of the
        // title.
        requireView().findViewById<TextView>(R.id.chooseTrackDetail_experience_text).text = "Experience a day in the life of a ${m_SelectedTrack?.title} officer. Choose one of two interactive scenarios:"
        // The button is wired only when infoUrl is non-null; otherwise it is hidden.
        m_SelectedTrack?.infoUrl?.let { infoUrl ->
            requireView().findViewById<Button>(R.id.chooseTrackDetail_learnMore_button).setOnClickListener {
                AppManager.getInstance(view.context).viewClicked(AnalyticsManager.Action.COMPLETE_DESCRIPTION, m_SelectedTrack?.title)
                openExternalLink(infoUrl)
            }
        } ?: kotlin.run {
            requireView().findViewById<Button>(R.id.chooseTrackDetail_learnMore_button).gone()
        }

        // Interactive scenarios are only offered for the FSO area
        if (m_SelectedTrack?.area?.key != "FSO") {
            requireView().findViewById<LinearLayout>(R.id.chooseTrackDetail_interactive_layout).gone()
        }

        // Both scenario buttons are wired whatever the area; the click is logged even with a null
        // track, but navigation happens only when a track is set.
        requireView().findViewById<Button>(R.id.chooseTrackDetail_earthquake_button).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.EARTHQUAKE_SCENARIO_STARTED, m_SelectedTrack?.title)
            m_SelectedTrack?.let { selectedTrack ->
                this@CareerPathDetailVideoScreen.parentActivity?.changeFragment(InteractiveExperienceStartScreen.newInstance(selectedTrack, ScenarioType.EARTHQUAKE))
            }
        }

        requireView().findViewById<Button>(R.id.chooseTrackDetail_tradeSummit_button).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.TRADE_SUMMIT_SCENARIO_STARTED, m_SelectedTrack?.title)
            m_SelectedTrack?.let { selectedTrack ->
                this@CareerPathDetailVideoScreen.parentActivity?.changeFragment(InteractiveExperienceStartScreen.newInstance(selectedTrack, ScenarioType.TRADE_SUMMIT))
            }
        }
    }

    private fun setupViewPager(view: View) {
        m_ViewPagerAdapter = ViewPagerImageAdapter(view.context, childFragmentManager)
        m_SelectedTrack?.let { addVideos(it, m_ViewPagerAdapter) }
        requireView().findViewById<ViewPager>(R.id.chooseTrackDetail_viewPager).adapter = m_ViewPagerAdapter
        // The tab indicator takes its page count from the same pager, so its dots follow the
        // adapter's videos.
        requireView().findViewById<TabLayout>(R.id.page_indicator).setupWithViewPager(requireView().findViewById(R.id.chooseTrackDetail_viewPager))
        requireView().findViewById<ViewPager>(R.id.chooseTrackDetail_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Returns early if the view holds no player container.
                view.findViewById<FrameLayout>(R.id.youtube_fragment) ?: return

                // Cast to DoubleImageFragment so the thumbnail can be shown while the player is
                // hidden.
                val doubleImageFragment = m_ViewPagerAdapter.getCurrentFragment() as DoubleImageFragment

                when {
                    // While dragging, the player is made invisible and the thumbnail shown so the
                    // moving page is visible beneath it.
                    state == ViewPager.SCROLL_STATE_DRAGGING -> {
                        view.findViewById<FrameLayout>(R.id.youtube_fragment)?.visibility = View.INVISIBLE
                        doubleImageFragment.showThumbnail()
                    }
                    // Once settled, the player is shown again and either cues the current position
                    // or, if the watchdog released it, is initialized again.
                    state == ViewPager.SCROLL_STATE_IDLE -> {
                        view.findViewById<FrameLayout>(R.id.youtube_fragment)?.visibility = View.VISIBLE
                        if (m_YoutubePlayer != null) {
                            loadCurrentVideo()
                        } else {
                            initializeYouTubePlayer(m_YoutubeFragment)
                        }
                    }
                    else -> {
                        //Do Nothing
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                m_CurrentPosition = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //Nothing Yet
            }
        })
    }

    private fun initializeYouTubePlayer(youTubeFragment: YouTubePlayerSupportFragment) {
        // The success callback stores the player and registers this screen for its load events; a
        // failure is only logged.
        youTubeFragment.initialize(getString(R.string.google_maps_key),
                object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
                        // A player delivered after the screen has lost its parent activity is not
                        // kept.
                        if (this@CareerPathDetailVideoScreen.parentActivity != null) {
                            m_YoutubePlayer = youTubePlayer

                            m_YoutubePlayer?.setPlayerStateChangeListener(this@CareerPathDetailVideoScreen)

                            // A restored player keeps its previous state, so only a fresh one is
                            // cued.
                            if (!wasRestored) {
                                Log.d(LOG_TAG, "Cueing video ${m_ViewPagerAdapter.getVideos()[m_CurrentPosition]}")
                                loadCurrentVideo()
                            }
                        }
                    }

                    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
                        Log.e(LOG_TAG, "Unable to initialize player.")
                    }
                }
        )
    }

    override fun onAdStarted() {
        // no impl
    }

    override fun onLoading() {
        // no impl
    }

    override fun onVideoStarted() {
        // no impl
    }

    /**
     * The cued video loaded in time, so the watchdog must not release the player.
     */
    override fun onLoaded(url: String?) {
        m_WatchDogTask?.cancel(true)
    }

    override fun onVideoEnded() {
        // no impl
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
        // no impl
    }

    /**
     * Releasing and nulling the player makes the next settled pager page call
     * initializeYouTubePlayer instead of loadCurrentVideo.
     */
    override fun onWatchDogTaskFinished() {
        m_YoutubePlayer?.release()
        m_YoutubePlayer = null
        requireView().findViewById<TextView>(R.id.noVideoTextView)?.let {
            it.visible()
        }
    }

    /**
     * Leaving the screen stops a pending watchdog, which would otherwise call back into a screen
     * with no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        m_WatchDogTask?.cancel(true)
    }

    /**
     * Video ids are added in list order, so pager page N corresponds to the track's video N and
     * m_CurrentPosition indexes both.
     */
    private fun addVideos(selectedTrack: CareerTrack, adapter: ViewPagerImageAdapter) {
        selectedTrack.apply {
            videos.forEach { video ->
                adapter.addItem(video.id)
            }
        }
    }

    /**
     * Hides the no-video text, cancels any earlier watchdog so it cannot release the player during
     * this new cue, cues the current video and starts a fresh watchdog.
     */
    private fun loadCurrentVideo() {
        requireView().findViewById<TextView>(R.id.noVideoTextView)?.let {
            it.gone()
        }
        m_WatchDogTask?.cancel(true)
        // The index is in range only while m_CurrentPosition stays within the adapter's videos,
        // which the fling bounds and onPageSelected keep.
        m_YoutubePlayer?.cueVideo(m_ViewPagerAdapter.getVideos()[m_CurrentPosition])
        m_WatchDogTask = WatchdogTask(this)
        m_WatchDogTask?.execute()
    }
}
