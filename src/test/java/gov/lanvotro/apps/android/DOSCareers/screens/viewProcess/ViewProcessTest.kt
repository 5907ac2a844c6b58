/*
 * Drives the View Process section through Robolectric. Tests pick service categories by row text
 * and open a process's steps from the buttons in its left-side layout into a detail ViewPager.
 * They then check each step page's text, the logged screen names, the link dialogs and the started
 * intents. The activity is built lazily, and current and root are read anew on each access because
 * every choice replaces the fragment shown. Helpers idle the main looper before reading views, and
 * the last test calls the screen's private JSON parsing by reflection.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess

import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Infographic
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.ForeignServiceCareerPathScreen
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService.ForeignServiceCategoriesScreen
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.viewProcessDetail.ViewProcessDetailPagerView
import gov.lanvotro.apps.android.DOSCareers.tools.AdditionalLink
import gov.lanvotro.apps.android.DOSCareers.tools.USAJOBS_URL
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.views.USAJobsViewer
import gov.lanvotro.apps.android.DOSCareers.views.layouts.USAJobsLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewProcessTest : AppTest() {

    /**
     * Built on first access, so each test instance gets its own activity when it first touches a
     * view.
     */
    private val activity by lazy { Robolectric.buildActivity(ViewProcessSectionActivity::class.java).setup().get() }
    private val current: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    private val root: View get() = current.requireView()

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms, such as posted work that
     * lays out a newly shown fragment.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Pops one fragment synchronously, then idles so the revealed screen's views are ready.
     */
    private fun back() { activity.supportFragmentManager.popBackStackImmediate(); idle() }

    private fun rows(): List<TextView> {
        idle()
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Only laid-out children are read, and each must be a TextView: a row of any other view
        // type throws ClassCastException.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * Clicks the named rows in turn, for example Foreign Service and then Foreign Service Officer.
     * Pending transactions run after each click, so the next name is looked up on the new list. A
     * name that is not found makes first throw NoSuchElementException.
     */
    private fun choose(vararg names: String) = names.forEach { name ->
        rows().first { it.text == name }.performClick()
        activity.supportFragmentManager.executePendingTransactions()
    }

    private fun openStep(index: Int): ViewPager {
        val button = root.findViewById<ViewGroup>(R.id.leftSideLayout).getChildAt(index)
        // Each check that finds the pager not yet shown clicks the step button again and yields
        // false. Once the pager is current, || stops any further clicks. The button is fetched
        // beforehand, while root is still the process screen.
        waitFor { current is ViewProcessDetailPagerView || run { button.performClick(); false } }
        idle()
        return root.findViewById(R.id.career_path_detail_pager_viewPager)
    }

    private fun page(pager: ViewPager) =
        (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, pager.currentItem) as Fragment

    private fun buttons(page: Fragment) =
        listOf(R.id.careerPathFragment_Button1, R.id.careerPathFragment_Button2, R.id.careerPathFragment_Button3)
            .map { page.requireView().findViewById<Button>(it) }.filter { it.visibility == View.VISIBLE }

    @Test
    fun choosingAServiceCategoryOpensItsProcess() {
        assertEquals("View Process", text(R.id.textTitle))
        assertEquals(listOf("Foreign Service", "Civil Service", "Internships"), rows().map { it.text.toString() })
        choose("Foreign Service")
        assertTrue(current is ForeignServiceCategoriesScreen)
        assertEquals("View Process - Foreign Services", text(R.id.textTitle))
        assertEquals(listOf("Foreign Service Officer", "Foreign Service Specialist"), rows().map { it.text.toString() })
        back()
        choose("Civil Service")
        assertEquals("View Process - Civil Service", text(R.id.topTitle))
        back()
        choose("Internships")
        assertEquals("View Process - Internships", text(R.id.topTitle))
    }

    @Test
    fun eachProcessFadesInItsStepsAndEachStepOpensItsPage() {
        // Each process path is paired with its step count: 8 for the officer track, 7 for
        // specialists, 6 for Civil Service and 5 for Internships.
        val processes = listOf(
            listOf("Foreign Service", "Foreign Service Officer") to 8,
            listOf("Foreign Service", "Foreign Service Specialist") to 7,
            listOf("Civil Service") to 6,
            listOf("Internships") to 5
        )
        for ((path, steps) in processes) {
            choose(*path.toTypedArray())
            assertEquals("View Process - ${path.last()}", text(R.id.topTitle))
            val layout = root.findViewById<ViewGroup>(R.id.leftSideLayout)
            assertEquals(steps, layout.childCount)
            for (i in 0 until steps) {
                val child = layout.getChildAt(i)
                assertTrue(child is ImageButton && child.animation is AlphaAnimation)
                // Step buttons fade in 200 ms apart: step 0 starts at once and step 3 at 600 ms.
                assertEquals(200L * i, child.animation.startOffset)
            }
            for (i in 0 until steps) {
                val pager = openStep(i)
                assertEquals(steps, pager.adapter!!.count)
                assertEquals(i, pager.currentItem)
                // The page shows its one-based position: index 4 of 8 gives "5 of 8".
                assertEquals("${i + 1} of $steps", page(pager).requireView().findViewById<TextView>(R.id.career_path_fragment_totalItems_text).text)
                back()
            }
            // Pops back as many screens as names were chosen, returning to the first list for the
            // next process.
            repeat(path.size) { back() }
        }
    }

    @Test
    fun aStepPageShowsItsTextAndLinks() {
        choose("Foreign Service", "Foreign Service Officer")
        val pager = openStep(4)
        assertEquals("View the Process - Foreign Service Officer", text(R.id.actionBar_title_textView))
        // The analytics screen name uses the one-based step, so index 4 logs #5.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg.startsWith("setCurrentScreen Foreign Service Officer Selection #5 "))
        val step = page(pager).requireView()
        assertEquals("Attend the Oral Assessment", step.findViewById<TextView>(R.id.fragmentTitle).text)
        // The step's HTML is read from the WebView's last loadDataWithBaseURL call.
        val html = shadowOf(step.findViewById<WebView>(R.id.career_path_fragment_webView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<body><p>A day of group and individual exercises"))

        // This step shows exactly two visible buttons: the assessment location link, then Add to
        // Calendar.
        val (location, calendar) = buttons(page(pager))
        assertEquals(AdditionalLink.ASSESSMENT_LOCATION.title, location.text)
        location.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("This will open an external link in your browser. Would you like to proceed?", shadowOf(dialog).message)
        // The external link opens only after the confirmation dialog's positive button is clicked.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(AdditionalLink.ASSESSMENT_LOCATION.url, browser.dataString)

        assertEquals("Add to Calendar", calendar.text)
        calendar.performClick()
        // The started intent carries the calendar edit intent in EXTRA_INTENT, typed as an event
        // and titled Add to Calendar.
        val insert = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_EDIT, insert.action)
        assertEquals("vnd.android.cursor.item/event", insert.type)
        assertEquals("Add to Calendar", insert.getStringExtra(CalendarContract.Events.TITLE))

        // Moving to the first page logs #1, and that page has a single button that leads to the
        // career tracks screen.
        pager.currentItem = 0
        idle()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg.startsWith("setCurrentScreen Foreign Service Officer Selection #1 "))
        buttons(page(pager)).single().run {
            assertEquals("Go to Career Tracks", text)
            performClick()
        }
        idle()
        assertTrue(current is ForeignServiceCareerPathScreen)
    }

    @Test
    fun goToUSAJobsShowsTheJobsSite() {
        choose("Civil Service")
        openStep(0)
        // The USAJobs footer is the last child of the detail screen's root.
        val footer = (root as ViewGroup).getChildAt((root as ViewGroup).childCount - 1) as USAJobsLayout
        assertEquals("Go to USAJobs", footer.button.text)
        footer.button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(USAJobsViewer::class.java.name, started.component!!.className)
        // Builds the viewer from the same intent the button started and checks that its WebView
        // loaded USAJOBS_URL.
        val viewer = Robolectric.buildActivity(USAJobsViewer::class.java, started).setup().get()
        val web = viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(USAJOBS_URL, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun internshipsFirstStepShowsTwoPartsWithTheirButtons() {
        choose("Internships")
        val step = page(openStep(0)).requireView()
        // The first Internships step uses the alternate two-part layout and hides the default one.
        assertEquals(View.VISIBLE, step.findViewById<View>(R.id.alternateLayout).visibility)
        assertEquals(View.GONE, step.findViewById<View>(R.id.defaultLayout).visibility)
        assertTrue(step.findViewById<TextView>(R.id.internshipTextView1).text.startsWith("Pathways internships"))
        assertTrue(step.findViewById<TextView>(R.id.internshipTextView2).text.startsWith("Student internships"))
        // Each button asks before leaving. Clicking positive then yields the started intent's URL,
        // top button first.
        val urls = listOf(R.id.topButton, R.id.bottomButton).map {
            step.findViewById<Button>(it).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            shadowOf(app).nextStartedActivity.dataString
        }
        assertEquals(listOf(AdditionalLink.PATHWAYS_INTERNSHIPS_INFO.url, AdditionalLink.STUDENT_INTERNSHIPS_INFO.url), urls)
    }

    @Test
    fun infographicParsingSortsByNumberAndReadsEmptyValuesAsAbsent() {
        val screen = ViewProcessWithAnimationScreen.newInstance(ViewProcessType.CS, "Civil Service")
        val json = JSONObject("""{"title": "T", "list": [
            {"number": 2, "title": "Two", "subtitle": "Sub", "text": "b"},
            {"number": 0, "title": "", "subtitle": ""},
            {"number": 1, "title": "One"}]}""")
        // parseJSON is private, so it is called by reflection. The result is then polled from the
        // m_Infographic field until it is set.
        ViewProcessWithAnimationScreen::class.java.getDeclaredMethod("parseJSON", JSONObject::class.java)
            .apply { isAccessible = true }.invoke(screen, json)
        val field = ViewProcessWithAnimationScreen::class.java.getDeclaredField("m_Infographic").apply { isAccessible = true }
        waitFor { field.get(screen) != null }
        val items = (field.get(screen) as Infographic).infographicItems
        // Items come out sorted by number, and number 0 reads as null, giving [null, 1, 2].
        assertEquals(listOf(null, 1, 2), items.map { it.number })
        assertEquals(listOf(null, "One", "Two"), items.map { it.title })
        // An empty or missing title or subtitle reads as null, while a missing text reads as an
        // empty string.
        assertEquals(listOf(null, null, "Sub"), items.map { it.subtitle })
        assertEquals(listOf("", "", "b"), items.map { it.text })
    }
}
