package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.os.AsyncTask
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz.CareerQuizStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.InteractiveExperienceStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.CareerPathDetailPictureScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.WatchdogTask
import gov.lanvotro.apps.android.DOSCareers.tools.AdditionalLink
import gov.lanvotro.apps.android.DOSCareers.views.USAJobsViewer
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ViewPagerImageAdapter
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DoubleImageFragment
import gov.lanvotro.apps.android.DOSCareers.views.layouts.TripleButtonLayout
import gov.lanvotro.apps.android.DOSCareers.views.layouts.USAJobsLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class CareerPathTest : CareerPathTestBase() {

    private fun assertInfographic(drawable: Int) =
        assertEquals(drawable, shadowOf((find(screen.requireView()) { it is PhotoView } as PhotoView).drawable).createdFromResId)

    @Test
    fun categoriesCivilServiceAndInternships() {
        open()
        assertEquals(listOf("Foreign Service", "Civil Service", "Internships"), rowTexts())
        row("Civil Service").performClick(); idle()
        assertInfographic(R.drawable.civil_service_categories_ig)
        activity.onBackPressed(); idle()
        row("Internships").performClick(); idle()
        assertEquals(listOf("Student Programs", "Pathways Internship Programs", "U.S. Department of State Student Internship Programs"), rowTexts())
        row("Student Programs").performClick(); idle()
        assertInfographic(R.drawable.student_programs_ig)
        activity.onBackPressed(); idle()
        row("U.S. Department of State Student Internship Programs").performClick(); idle()
        assertEquals("Choose a Career Path - U.S. Department of State Student Internship Programs", text(R.id.actionBar_title_textView))
        assertEquals(app.getString(R.string.state_internship_program_summary), text(R.id.contentTextView))
        val buttons = screen.v<TripleButtonLayout>(R.id.bottomLayout)
        assertEquals("Complete Description", buttons.topButton.text)
        assertEquals("Subscribe to notifications", buttons.middleButton.text)
        assertEquals(View.GONE, buttons.bottomButton.visibility)
        buttons.topButton.performClick()
        assertLinkOpens(AdditionalLink.STUDENT_INTERNSHIPS_INFO.url!!)
    }

    @Test
    fun foreignServiceTracksByAreaAndQuizBanner() {
        open("Foreign Service")
        assertEquals(listOf("Foreign Service Officer", "Consular", "Economic", "Management", "Political", "Public Diplomacy",
            "Foreign Service Specialist", "Information Technology", "Office Management",
            "Consular Fellow", "Consular Fellow (Mandarin)", "Consular Fellow (Spanish)"), rowTexts())
        val economic = row("Economic")
        assertEquals(R.drawable.track_economic, shadowOf((find(economic) { it is ImageView } as ImageView).drawable).createdFromResId)
        click(R.id.chooseTrack_quiz_layout)
        assertTrue(screen is CareerQuizStartScreen)
    }

    @Test
    fun trackWithoutVideosShowsPictureScreen() {
        open("Foreign Service", "Consular")
        assertTrue(screen is CareerPathDetailPictureScreen)
        assertEquals("Consular", text(R.id.textTitle))
        assertEquals(View.GONE, screen.v<View>(R.id.youtube_fragment).visibility)
        val picture = screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager).getChildAt(0) as ImageView
        assertEquals(R.drawable.interinfo, shadowOf(picture.drawable).createdFromResId)
        assertEquals("Consular officers help citizens abroad and decide on visas.", text(R.id.chooseTrackDetail_caption_text))
        assertTrue(shadowOf(screen.v<WebView>(R.id.chooseTrackDetail_webView)).lastLoadDataWithBaseURL.data.contains("issue passports"))
        click(R.id.chooseTrackDetail_learnMore_button)
        assertLinkOpens("https://careers.lanvotro.gov/foreign-service/consular")
        click(R.id.chooseTrackDetail_tradeSummit_button)
        assertTrue(screen is InteractiveExperienceStartScreen)
    }

    private fun fling(dx: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            screen.v<View>(R.id.videoLayout).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, 200 + i * dx / 2, 50f, 0))
        }
        idle()
        // No frames are drawn here: the pager scrolls as two drawn frames would make it.
        repeat(2) { screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager).computeScroll() }
        idle()
    }

    /** Watchdog tasks wait here instead of sleeping; other tasks run as usual. */
    private val watchdogs = mutableListOf<Runnable>()

    private fun openVideoScreen() {
        ShadowPausedAsyncTask.overrideExecutor { r ->
            if (Throwable().stackTrace.any { it.methodName == "loadCurrentVideo" }) watchdogs += r else AsyncTask.THREAD_POOL_EXECUTOR.execute(r)
        }
        open("Foreign Service", "Political")
    }

    /** Wraps the screen's player, seeing what it cues; [loads] false stands for a video that never loads. */
    private fun watchPlayer(cued: MutableList<String?>, loads: Boolean = true, onRelease: () -> Unit = {}) {
        val player = screen.field<YouTubePlayer>("m_YoutubePlayer")
        screen.setField("m_YoutubePlayer", object : YouTubePlayer by player {
            override fun cueVideo(videoId: String?) { cued += videoId; if (loads) player.cueVideo(videoId) }
            override fun release() { onRelease(); player.release() }
        })
    }

    @Test
    fun trackWithVideosShowsPlayerAndMovesBetweenVideos() {
        openVideoScreen()
        assertTrue(screen.childFragmentManager.findFragmentById(R.id.youtube_fragment) is YouTubePlayerSupportFragment)
        assertTrue(screen.field<WatchdogTask>("m_WatchDogTask").isCancelled)
        val pager = screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, screen.v<TabLayout>(R.id.page_indicator).tabCount)
        val thumbnailPage = (pager.adapter as ViewPagerImageAdapter).getCurrentFragment() as DoubleImageFragment
        assertNotNull(thumbnailPage.field("mThumbnailLoader"))
        val cued = mutableListOf<String?>()
        watchPlayer(cued)
        fling(-100f)
        assertEquals(1, pager.currentItem)
        fling(100f)
        assertEquals(listOf("poliVideo02", "poliVideo01"), cued)
        assertTrue(screen.field<WatchdogTask>("m_WatchDogTask").isCancelled)
    }

    @Test
    fun watchdogReleasesAnUnloadedVideoAndStopsWhenTheScreenIsLeft() {
        openVideoScreen()
        var released = false
        watchPlayer(mutableListOf(), loads = false) { released = true }
        fling(-100f)
        screen.field<WatchdogTask>("m_WatchDogTask").setField("TASK_TIME", 0L)
        watchdogs.last().run(); idle()
        assertTrue(released)
        assertNull(screen.field("m_YoutubePlayer"))
        assertEquals(View.VISIBLE, screen.v<View>(R.id.noVideoTextView).visibility)
        // The next swipe sets up a new player, which loads its video.
        fling(100f)
        assertEquals(View.GONE, screen.v<View>(R.id.noVideoTextView).visibility)
        watchPlayer(mutableListOf(), loads = false)
        fling(-100f)
        val watchdog = screen.field<WatchdogTask>("m_WatchDogTask")
        activity.onBackPressed(); idle()
        assertTrue(watchdog.isCancelled)
    }

    @Test
    fun detailScreensOfferUsaJobs() {
        open("Foreign Service", "Economic")
        val usaJobs = find(screen.requireView()) { it is USAJobsLayout } as USAJobsLayout
        assertEquals("Ready to apply?", usaJobs.textView.text)
        usaJobs.button.performClick()
        assertEquals(USAJobsViewer::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tracksJsonBranches() {
        open("Foreign Service")
        assertEquals(View.GONE, row("Consular").findViewById<View>(R.id.chooseTrackListItem_subtitle_text).visibility)
        assertEquals(View.VISIBLE, row("Economic").findViewById<View>(R.id.chooseTrackListItem_subtitle_text).visibility)
        row("Management").performClick(); idle()
        assertTrue(screen is CareerPathDetailPictureScreen)
        activity.onBackPressed(); idle()
        row("Office Management").performClick(); idle()
        assertEquals(View.GONE, screen.v<View>(R.id.chooseTrackDetail_learnMore_button).visibility)
        assertEquals(View.GONE, screen.v<View>(R.id.chooseTrackDetail_interactive_layout).visibility)
    }
}
