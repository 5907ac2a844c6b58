/*
 * Robolectric tests that walk the Choose a Career Path section by tapping rows by their label:
 * categories, track lists, picture and video detail screens, the career quiz and the interactive
 * scenarios. Helpers search the view tree depth-first, read private fields by reflection and idle
 * the looper one second after each action. Video tests hold back the watchdog tasks started from
 * loadCurrentVideo and wrap the screen's YouTubePlayer to see what gets cued. Quiz tests poll the
 * saved CareerQuizProgress to know when an answer reached the database.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.app.AlertDialog
import android.content.res.AssetManager
import android.graphics.Canvas
import android.os.*
import android.view.*
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.*
import com.google.firebase.database.FirebaseDatabase
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.*
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz.CareerQuizStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.*
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.*
import gov.lanvotro.apps.android.DOSCareers.tools.*
import gov.lanvotro.apps.android.DOSCareers.views.*
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ViewPagerImageAdapter
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DoubleImageFragment
import gov.lanvotro.apps.android.DOSCareers.views.layouts.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration
import java.util.zip.*

/** From ChooseACareerPathSectionActivity on; the tall screen lays out every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class CareerPathTest : AppTest() {
    private lateinit var activity: TopLevelActivity
    // screen is the fragment in the activity's container. page is the one nested in screen's own
    // container, such as a quiz question or a scenario node.
    private val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    private val page: Fragment get() = screen.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    // Each label is tapped in turn, so open("Foreign Service", "Consular") ends on the Consular
    // detail.
    private fun open(vararg rows: String) {
        activity = Robolectric.buildActivity(ChooseACareerPathSectionActivity::class.java).setup().get()
        idle()
        rows.forEach { tap(it) }
    }

    // Every action is followed by one second of looper time, so delayed posts and fragment
    // transactions finish.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    private fun text(id: Int, f: Fragment = screen) = f.v<TextView>(id).text.toString()
    private fun click(id: Int, f: Fragment = screen) { f.v<View>(id).performClick(); idle() }
    // Sends the back key to the screen's own view so the screen handles it; leave uses the
    // activity's back press instead.
    private fun back() { screen.requireView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); idle() }
    private fun leave() { activity.onBackPressed(); idle() }

    // Depth-first with the parent before its children; returns the first view matching p, or null.
    private fun find(v: View = screen.requireView(), p: (View) -> Boolean): View? =
        if (p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    // Only laid-out children are read, hence the tall screen qualifier. Each row yields its first
    // TextView.
    private fun rowTexts(f: Fragment = screen): List<String> {
        val list = find(f.requireView()) { it is RecyclerView } as RecyclerView
        return (0 until list.childCount).map { (find(list.getChildAt(it)) { it is TextView } as TextView).text.toString() }
    }

    // Climbs from the label's TextView up to the RecyclerView's direct child, the row view that is
    // clicked.
    private fun row(label: String): View {
        var v = find { it is TextView && it.text.toString() == label }!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun tap(label: String) { row(label).performClick(); idle() }
    // The drawable's shadow tells which resource it was made from; the cast fails for anything but
    // an ImageView.
    private fun resId(v: View?) = shadowOf((v as ImageView).drawable).createdFromResId

    // A link first asks in an AlertDialog; its positive button starts the activity whose data is
    // the URL.
    private fun assertLinkOpens(url: String) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
    }

    // getDeclaredField looks only in the runtime class, not in its superclasses.
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
    private operator fun Any.get(name: String): Any? = field(name).get(this)
    private operator fun Any.set(name: String, value: Any?) = field(name).set(this, value)
    // The screen's current watchdog task, read from its private field.
    private fun watchdog() = screen["m_WatchDogTask"] as WatchdogTask
    private fun visibility(id: Int, f: Fragment = screen) = f.v<View>(id).visibility
    // True when either page arrow is visible anywhere on the screen.
    private fun arrowShown() = find { (it.id == R.id.leftArrow || it.id == R.id.rightArrow) && it.visibility == VISIBLE } != null

    @Test
    fun categoriesCivilServiceAndInternships() {
        open()
        assertEquals(listOf("Foreign Service", "Civil Service", "Internships"), rowTexts())
        tap("Civil Service")
        assertEquals(R.drawable.civil_service_categories_ig, resId(find { it is PhotoView }))
        assertFalse(arrowShown())
        leave()
        tap("Internships")
        val student = "U.S. Department of State Student Internship Programs"
        assertEquals(listOf("Student Programs", "Pathways Internship Programs", student), rowTexts())
        tap("Student Programs")
        assertEquals(R.drawable.student_programs_ig, resId(find { it is PhotoView }))
        assertFalse(arrowShown())
        leave()
        tap(student)
        assertEquals(student, text(R.id.titleTextView))
        assertEquals(app.getString(R.string.state_internship_program_summary), text(R.id.contentTextView))
        val buttons = screen.v<TripleButtonLayout>(R.id.bottomLayout)
        assertEquals(listOf("Complete Description", "Subscribe to notifications"), listOf(buttons.topButton.text, buttons.middleButton.text))
        assertEquals(GONE, buttons.bottomButton.visibility)
        buttons.topButton.performClick()
        assertLinkOpens(AdditionalLink.STUDENT_INTERNSHIPS_INFO.url!!)
    }

    @Test
    fun foreignServiceTracksByAreaAndQuizBanner() {
        open("Foreign Service")
        assertEquals(listOf("Foreign Service Officer", "Consular", "Economic", "Management", "Political", "Public Diplomacy",
            "Foreign Service Specialist", "Information Technology", "Office Management",
            "Consular Fellow", "Consular Fellow (Mandarin)", "Consular Fellow (Spanish)"), rowTexts())
        assertEquals(R.drawable.track_economic, resId(find(row("Economic")) { it is ImageView }))
        click(R.id.chooseTrack_quiz_layout)
        assertTrue(screen is CareerQuizStartScreen)
    }

    @Test
    fun trackWithoutVideosShowsPictureScreen() {
        open("Foreign Service", "Consular")
        assertTrue(screen is CareerPathDetailPictureScreen)
        assertEquals("Consular", text(R.id.textTitle))
        assertEquals(GONE, visibility(R.id.youtube_fragment))
        assertEquals(R.drawable.interinfo, resId(screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager).getChildAt(0)))
        assertEquals("Consular officers help citizens abroad and decide on visas.", text(R.id.chooseTrackDetail_caption_text))
        assertTrue(shadowOf(screen.v<WebView>(R.id.chooseTrackDetail_webView)).lastLoadDataWithBaseURL.data.contains("issue passports"))
        click(R.id.chooseTrackDetail_learnMore_button)
        assertLinkOpens("https://careers.lanvotro.gov/foreign-service/consular")
        click(R.id.chooseTrackDetail_tradeSummit_button)
        assertTrue(screen is InteractiveExperienceStartScreen)
    }

    /** Watchdogs wait here instead of sleeping 20 s. */
    private val watchdogs = mutableListOf<Runnable>()

    private fun openVideoScreen() {
        // Replaces AppTest's executor for these tests. A task whose stack passes through
        // loadCurrentVideo is kept in watchdogs; any other runs on the thread pool.
        ShadowPausedAsyncTask.overrideExecutor { r ->
            if (Throwable().stackTrace.any { it.methodName == "loadCurrentVideo" }) watchdogs += r else AsyncTask.THREAD_POOL_EXECUTOR.execute(r)
        }
        // Political is the track that has videos.
        open("Foreign Service", "Political")
    }

    private fun fling(dx: Float) {
        // Sends down, move and up 20 ms apart at y 50, starting from x 200. With dx −100 the x
        // values are 200, 150 and 100, a leftward fling to the next page; dx 100 goes back to the
        // previous page.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            screen.v<View>(R.id.videoLayout).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, 200 + i * dx / 2, 50f, 0))
        }
        idle()
        // No frames are drawn here: scroll the pager as two frames would.
        repeat(2) { screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager).computeScroll() }
        idle()
    }

    /** Sees what the player cues; [loads] false: a video that never loads. */
    private fun watchPlayer(cued: MutableList<String?>, loads: Boolean = true, onRelease: () -> Unit = {}) {
        val player = screen["m_YoutubePlayer"] as YouTubePlayer
        screen["m_YoutubePlayer"] = object : YouTubePlayer by player {
            override fun cueVideo(videoId: String?) { cued += videoId; if (loads) player.cueVideo(videoId) }
            override fun release() { onRelease(); player.release() }
        }
    }

    @Test
    fun trackWithVideosShowsPlayerAndMovesBetweenVideos() {
        openVideoScreen()
        assertTrue(screen.childFragmentManager.findFragmentById(R.id.youtube_fragment) is YouTubePlayerSupportFragment)
        // The first video loaded, so its watchdog is already cancelled.
        assertTrue(watchdog().isCancelled)
        val pager = screen.v<ViewPager>(R.id.chooseTrackDetail_viewPager)
        assertEquals(3, screen.v<TabLayout>(R.id.page_indicator).tabCount)
        val thumbnails = (pager.adapter as ViewPagerImageAdapter).getCurrentFragment() as DoubleImageFragment
        assertNotNull(thumbnails["mThumbnailLoader"])
        val cued = mutableListOf<String?>()
        watchPlayer(cued)
        fling(-100f)
        assertEquals(1, pager.currentItem)
        fling(100f)
        // Each page change cues that page's video: page 1, then back on page 0.
        assertEquals(listOf("poliVideo02", "poliVideo01"), cued)
        assertTrue(watchdog().isCancelled)
    }

    @Test
    fun watchdogReleasesAnUnloadedVideoAndStopsWhenTheScreenIsLeft() {
        openVideoScreen()
        var released = false
        watchPlayer(mutableListOf(), loads = false) { released = true }
        fling(-100f)
        // TASK_TIME is set to 0 before the last held watchdog runs on this thread, so it acts at
        // once on the unloaded video.
        watchdog()["TASK_TIME"] = 0L
        watchdogs.last().run(); idle()
        assertTrue(released)
        assertNull(screen["m_YoutubePlayer"])
        assertEquals(VISIBLE, visibility(R.id.noVideoTextView))
        // The next swipe sets up a new player, which loads its video.
        fling(100f)
        assertEquals(GONE, visibility(R.id.noVideoTextView))
        // The new player is wrapped again, so the next video also never loads.
        watchPlayer(mutableListOf(), loads = false)
        fling(-100f)
        val last = watchdog()
        // Leaving the screen must cancel the watchdog of the video that is still loading.
        leave()
        assertTrue(last.isCancelled)
    }

    @Test
    fun detailScreensOfferUsaJobs() {
        open("Foreign Service", "Economic")
        assertFalse(arrowShown())
        val usaJobs = find { it is USAJobsLayout } as USAJobsLayout
        assertEquals("Ready to apply?", usaJobs.textView.text)
        usaJobs.button.performClick()
        assertEquals(USAJobsViewer::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tracksJsonBranches() {
        open("Foreign Service")
        // Consular's row hides its subtitle while Economic's shows one, so the subtitle follows
        // each track's data.
        assertEquals(GONE, row("Consular").findViewById<View>(R.id.chooseTrackListItem_subtitle_text).visibility)
        assertEquals(VISIBLE, row("Economic").findViewById<View>(R.id.chooseTrackListItem_subtitle_text).visibility)
        tap("Management")
        assertTrue(screen is CareerPathDetailPictureScreen)
        leave()
        tap("Office Management")
        // Office Management has neither a learn-more link nor an interactive section.
        assertEquals(GONE, visibility(R.id.chooseTrackDetail_learnMore_button))
        assertEquals(GONE, visibility(R.id.chooseTrackDetail_interactive_layout))
    }

    // The progress is read off the main thread. It is null until the start-up reset has stored a
    // record.
    private fun saved() = inBackground { appManager.getCareerQuizProgress() }

    /** After the start-up reset of the saved progress, once the questions are in. */
    private fun openQuiz(progress: String = "0/6", before: () -> Unit = {}) {
        open("Foreign Service")
        // Waiting for a stored record makes before run after the reset, so the reset cannot
        // overwrite what it saves.
        waitFor { saved() != null }
        before()
        click(R.id.chooseTrack_quiz_layout)
        waitFor { text(R.id.progressTextView) == progress }
    }

    private fun answer(vararg choices: Int) = choices.forEach { choice ->
        val number = text(R.id.questionNumberTextView, page).split(" ")[1].toInt()
        page.v<RecyclerView>(R.id.careerQuizQuestion_recyclerView).getChildAt(choice).performClick()
        idle()
        waitFor { saved()?.currentQuestion == number }
    }

    // Order: management, consular, economic, political, public diplomacy.
    private fun scores() = listOf(R.id.careerQuizResult_managementScore_text, R.id.careerQuizResult_consularScore_text,
        R.id.careerQuizResult_economicScore_text, R.id.careerQuizResult_politicalScore_text,
        R.id.careerQuizResult_diplomacyScore_text).map { text(it, page) }

    @Test
    fun takeTheQuiz() {
        openQuiz()
        click(R.id.startButton)
        assertEquals("Question 1 of 6", text(R.id.questionNumberTextView, page))
        assertEquals("Helping citizens who are in trouble in another country", text(R.id.questionTextTextView, page))
        assertEquals(CAREER_QUIZ_CHOICES, rowTexts(page))
        answer(0)
        // Choice 0 on question 1 is worth 5 to consular.
        assertEquals(5, saved()!!.consularScore)
        // Neutral 3, Interested 4, Very Uninterested 1, Uninterested 2, Very Interested 5 (Political, Economic)
        answer(2, 1, 4, 3, 0)
        assertEquals("Economic", text(R.id.careerMatchResultTextView, page))
        // Economic's 90 is drawn as 90% of the bar's width, checked below through the last
        // rectangle the canvas recorded.
        assertEquals(listOf("20", "100", "90", "80", "40"), scores())
        val bar = page.v<QuizResultView>(R.id.careerQuizResult_economic_quizView)
        val canvas = Canvas()
        bar.draw(canvas)
        // Canvas() has no bitmap; the legacy canvas shadow keeps the last rectangle drawn.
        assertEquals(bar.width * 0.9f, Shadow.extract<ShadowLegacyCanvas>(canvas).lastDrawnRect.right, 0.01f)
    }

    @Test
    fun resumeAndReset() {
        openQuiz()
        click(R.id.startButton)
        answer(0, 0)
        leave()
        click(R.id.chooseTrack_quiz_layout)
        // The two answers were saved, so reopening shows 2/6 and continues at question 3.
        waitFor { text(R.id.progressTextView) == "2/6" }
        assertEquals("Continue Quiz", text(R.id.startButton))
        click(R.id.startButton)
        assertEquals("Question 3 of 6", text(R.id.questionNumberTextView, page))
        // Back from a question returns to the start screen. waitForBackground lets the save settle
        // before the progress is read.
        back()
        waitForBackground()
        assertEquals("2/6", text(R.id.progressTextView))
        click(R.id.resetButton)
        // The reset shows on screen at once; the database catches up in the background, hence the
        // poll below.
        assertEquals("0/6", text(R.id.progressTextView))
        assertEquals("Start Quiz", text(R.id.startButton))
        assertEquals(GONE, visibility(R.id.resetButton))
        waitFor { saved()!!.run { currentQuestion == 0 && consularScore == 0 && politicalScore == 0 } }
    }

    @Test
    fun savedFullQuizContinuesToResultWithTiedTracks() {
        // The progress is saved inside before, after the start-up reset, so the start screen reads
        // 6/6.
        openQuiz("6/6") {
            inBackground { appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 6; economicScore = 7; politicalScore = 7; consularScore = 4 }) }
        }
        click(R.id.startButton)
        // Equal top scores list both tracks, joined by a comma.
        assertEquals("Economic, Political", text(R.id.careerMatchResultTextView, page))
        // Economic 7 of 10, Political 7 of 10, Consular 4 of 5
        assertEquals(listOf("0", "80", "70", "70", "0"), scores())
    }

    @Test
    fun answeringAnEarlierQuestionAgainReplacesItsPoints() {
        openQuiz()
        click(R.id.startButton)
        answer(0, 0) // Consular 5, Political 5
        // Two steps back from question 3 reach question 1.
        repeat(2) { (screen as CareerQuizStartScreen).onGoToPreviousQuestion(); idle() }
        assertEquals("Question 1 of 6", text(R.id.questionNumberTextView, page))
        // Choice 4 is worth 1, so consular goes from 5 to 1 rather than 6. Political keeps 5 and
        // currentQuestion stays 2.
        page.v<RecyclerView>(R.id.careerQuizQuestion_recyclerView).getChildAt(4).performClick(); idle()
        waitForBackground()
        assertEquals(listOf(1, 5, 2), saved()!!.run { listOf(consularScore, politicalScore, currentQuestion) })
    }

    @Test
    fun startBeforeTheQuestionsAreInWaitsForThem() {
        open("Foreign Service")
        waitFor { saved() != null }
        // The screen is shown before the questions are read, so the first start tap opens no
        // question page.
        activity.changeFragment(CareerQuizStartScreen.newInstance())
        activity.supportFragmentManager.executePendingTransactions()
        click(R.id.startButton)
        assertNull(screen.childFragmentManager.findFragmentById(R.id.fragmentContainer))
        waitFor { text(R.id.progressTextView) == "0/6" }
        click(R.id.startButton)
        assertEquals("Question 1 of 6", text(R.id.questionNumberTextView, page))
    }

    @Test
    fun resultScreenRecreatedKeepsItsScores() {
        waitFor { saved() != null }
        // Stored before the activity exists; with currentQuestion 6, the start button leads
        // straight to the result.
        inBackground { appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 6; consularScore = 4 }) }
        val controller = Robolectric.buildActivity(TopLevelActivity::class.java).setup()
        activity = controller.get()
        activity.setInitialFragment(CareerQuizStartScreen())
        // No open call here, so the looper is idled inside the poll until the saved 6/6 shows.
        waitFor { idle(); text(R.id.progressTextView) == "6/6" }
        click(R.id.startButton)
        activity = controller.recreate().get()
        idle()
        // Consular 4 of 5 is 80, and it is kept across the recreate.
        assertEquals(listOf("0", "80", "0", "0", "0"), scores())
    }

    @Test
    fun failedQuestionReadShowsError() {
        open("Foreign Service")
        waitFor { saved() != null }
        // Set after the section is open, so only the question read fails.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json")
        try {
            click(R.id.chooseTrack_quiz_layout)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Unable to retrieve data.", Shadow.extract<ShadowAlertDialog>(dialog).message)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            assertFalse(dialog.isShowing)
        } finally {
            System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
        }
    }

    private fun header(f: Fragment = page) = text(R.id.interactiveQuestion_headerTitle_text, f)
    private fun choose(button: Int) = click(button, page)

    @Test
    fun earthquakeScenario() {
        open("Foreign Service", "Consular")
        click(R.id.chooseTrackDetail_earthquake_button)
        assertEquals("Earthquake", header(screen))
        // The first node has a single choice, so the second button is hidden.
        assertEquals(GONE, visibility(R.id.secondChoice))
        click(R.id.firstChoice)
        assertEquals("Morning after the quake", header())
        assertEquals("Open a help desk at the embassy", text(R.id.secondChoice, page))
        choose(R.id.firstChoice)
        assertEquals("At the hospital", header())
        // Back steps to the previous node rather than leaving the scenario.
        back()
        assertEquals("Morning after the quake", header())
        choose(R.id.secondChoice)
        assertEquals(GONE, visibility(R.id.secondChoice, page))
        choose(R.id.firstChoice)
        assertEquals("Travel documents", header())
        assertEquals("The End", text(R.id.firstChoice, page))
        // Back from the end, the choice moves forward again.
        back()
        choose(R.id.firstChoice)
        assertEquals("Travel documents", header())
        choose(R.id.firstChoice)
        // Choosing "The End" returns to the track's picture screen.
        assertTrue(screen is CareerPathDetailPictureScreen)
    }

    // An activity whose assets come from assetsWith, which the test sets before the activity is
    // built.
    class Host : TopLevelActivity() {
        override fun getAssets(): AssetManager = assetsWith
        companion object { lateinit var assetsWith: AssetManager }
    }

    @Test
    fun trackWithoutFirstScenarioStillShowsSecond() {
        val zip = File.createTempFile("scenarios", ".zip").apply { deleteOnExit() }
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/Careers/scenarios.json"))
            // In this file Consular has only a trade summit scenario: node 0 gives the header and
            // node 1 the button text.
            it.write("""{"careerTrackConsular":{"scenariosTradeSummit":[{"node":"0","header":"Summit"},{"node":"1","buttontext":"Go"}]}}""".toByteArray())
        }
        Host.assetsWith = AssetManager().apply { addAssetPath(zip.path) }
        activity = Robolectric.buildActivity(Host::class.java).setup().get()
        // A track with null fields and an empty list, in the first area.
        val track = CareerTrack("Consular", null, null, null, null, null, listOf(), CAREER_TRACK_AREAS[0])
        activity.setInitialFragment(InteractiveExperienceStartScreen.newInstance(track, ScenarioType.TRADE_SUMMIT))
        idle()
        // The second scenario still opens, though the file has no earthquake scenario for this
        // track.
        assertEquals("Summit", header(screen))
        assertEquals("Go", text(R.id.firstChoice))
    }
}
