/*
 * Drives the Test Yourself section through Robolectric. Each test builds
 * TestYourselfSectionActivity, walks from the Tests tab into a category, then its sets, then one
 * set's questions, and reads the rows back as joined strings and drawable ids. Answers are written
 * and read straight through appManager in the background, so the screens can be checked against
 * stored rows and the stored rows against the screens. Tests that store answers call settled()
 * first, because the first start wipes all answers and could erase anything saved earlier. The
 * stubs.database property picks the question data and is cleared after each test.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Resource
import gov.lanvotro.apps.android.DOSCareers.models.TestSet
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources.ResourceDetailFragment
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory.ECONOMICS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * The tall screen height lets each list lay out all of its rows. rows() reads holders by adapter
 * position and fails on any position that has no laid-out view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TestYourselfSectionTest : AppTest() {

    /**
     * Set by open() or directly by a test. screen() and back() read it, so it must be built before
     * either of them is called.
     */
    private lateinit var activity: TestYourselfSectionActivity

    /** Waits for the first start's wipe of all answers (new question bank) and any other background task. */
    private fun settled() = waitFor {
        // A stored last fetch for the test questions marks the start's refresh as done. The zero
        // active count then covers the wipe and any save still running on AsyncTask's pool.
        inBackground { appManager.getLastFetch(RemoteConfigJSONKey.TEST_QUESTIONS) } != null &&
            (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).activeCount == 0
    }

    /**
     * Stores one answer as a TestYourselfQuestion with the given category, set, id and chosen
     * answer. The two zero arguments are passed as they stand.
     */
    private fun save(category: String, set: String, id: String, response: Int) =
        inBackground { appManager.saveTestQuestion(TestYourselfQuestion(id, category, set, 0, response, 0)) }

    /**
     * Returns every stored response for this set and id, whatever the category, as a list. One
     * saved row gives a one-element list such as [1], and a duplicate row would show up as a
     * longer list.
     */
    private fun response(set: String, id: String) =
        inBackground { appManager.getAllResults() }.filter { it.set == set && it.id == id }.map { it.questionResponse }

    private fun screen(): View {
        // Runs queued and delayed main-thread work first so that any pending fragment change has
        // landed. The !! fails the test if the container holds no fragment.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
    }

    /** Opens the section on its Tests tab, once the categories are listed. */
    private fun open(): View {
        activity = Robolectric.buildActivity(TestYourselfSectionActivity::class.java).setup().get()
        val tab = screen()
        // The adapter is set only once the categories are listed, so callers can read the rows as
        // soon as open() returns.
        waitFor { tab.findViewById<RecyclerView>(R.id.testYourselfTests_recyclerView).adapter != null }
        return tab
    }

    /**
     * Goes up one screen and returns the view of whichever fragment is shown afterwards.
     */
    private fun back(): View { activity.onBackPressed(); return screen() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.rows(id: Int): List<View> {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        val list = findViewById<RecyclerView>(id)
        // Maps each adapter position to its laid-out row view. The !! on the holder fails if a row
        // has no view, for example when it is off screen.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, or null when it has
     * no drawable, so an unanswered question reads as null.
     */
    private fun View.mark(id: Int) = findViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId }

    /**
     * Joins two texts of each row with a space: for example "Economics" and "75.00%" give
     * "Economics 75.00%".
     */
    private fun View.rowTexts(list: Int, a: Int, b: Int) = rows(list).map { it.text(a) + " " + it.text(b) }

    private fun categories(tab: View) = tab.rowTexts(R.id.testYourselfTests_recyclerView,
        R.id.testYourselfTestsListItem_categoryName_text, R.id.testYourselfTestsListItem_categoryPercent_text)

    /**
     * Builds one string from the answered fraction, the score and the per-set rows, for example
     * "4/6 75.00% [Set 1 2/3, Set 2 2/3]". The bracketed part is the list's toString.
     */
    private fun sets(s: View) = s.text(R.id.testYourselfTestCategory_fractionAnswered_text) + " " +
        s.text(R.id.testYourselfTestCategory_scorePercent_text) + " " + s.rowTexts(R.id.testYourselfTestCategory_recyclerView,
        R.id.testYourselfTestCategoryListItem_title_text, R.id.testYourselfTestCategoryListItem_answered_text)

    private fun marks(q: View) = q.rows(R.id.testYourselfTestSet_recyclerView).map { it.mark(R.id.testYourselfTestSetListItem_checkCorrect_image) }

    /** Opens Economics, then its first set. */
    private fun openSet1(tab: View): View {
        // The first category row is Economics and its first set row is Set 1, as the first test
        // asserts.
        tab.rows(R.id.testYourselfTests_recyclerView)[0].performClick()
        screen().rows(R.id.testYourselfTestCategory_recyclerView)[0].performClick()
        return screen()
    }

    /**
     * Clears the database override set by the error and view model tests so it can't carry into
     * the next test.
     */
    @After
    fun restoreDatabase() { System.clearProperty("stubs.database") }

    @Test
    fun testsTabShowsCategoriesSetsAndQuestionsWithScores() {
        settled()
        // Four answers over six Economics questions give 4/6. The expected marks make set 1 q1
        // right and q3 wrong, so the 75.00% score (3 of 4) requires both set 2 answers to be
        // right.
        save("economics", "set1", "q1", 1); save("economics", "set1", "q3", 2)
        save("economics", "set2", "q1", 1); save("economics", "set2", "q2", 2)
        val tab = open()
        assertEquals(View.GONE, tab.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(listOf("Economics 75.00%", "U.S. Government 0.00%"), categories(tab))

        tab.rows(R.id.testYourselfTests_recyclerView)[0].performClick()
        val sets = screen()
        assertEquals("Economics", sets.text(R.id.testYourselfTestCategory_title_text))
        assertEquals("4/6 75.00% [Set 1 2/3, Set 2 2/3]", sets(sets))

        sets.rows(R.id.testYourselfTestCategory_recyclerView)[0].performClick()
        val questions = screen()
        assertEquals("Economics Set 1", questions.text(R.id.testYourselfTestSet_title_text))
        assertEquals("2/3", questions.text(R.id.testYourselfTestSet_answered_text))
        assertEquals("1. What does gross domestic product measure?",
            questions.rows(R.id.testYourselfTestSet_recyclerView)[0].text(R.id.testYourselfTestSetListItem_question_text))
        // Marks follow question order: q1 right, q2 unanswered (null), q3 wrong.
        assertEquals(listOf(R.drawable.q_right, null, R.drawable.q_wrong), marks(questions))
    }

    @Test
    fun answeringAQuestionMarksItSavesItOnceAndTheListsFollow() {
        settled()
        // Opens the second question of Set 1, so the pager starts at index 1.
        openSet1(open()).rows(R.id.testYourselfTestSet_recyclerView)[1].performClick()
        val pagerScreen = screen()
        val pager = pagerScreen.findViewById<ViewPager>(R.id.testYourselfTestQuestion_viewPager)
        assertEquals("Economics Set 1", pagerScreen.text(R.id.testYourselfTestQuestion_title_text))
        assertEquals(1, pager.currentItem)
        // The pager can hold several page views at once, so the page is found by its position text
        // rather than by its child index.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.text(R.id.testYourselfTestQuestion_positionInList_text) == "Question 2 of 3" }
        val answers = page.rows(R.id.testYourselfTestQuestion_recyclerView)
        assertEquals(listOf("A) Falls", "B) Rises", "C) Stays the same"),
            answers.map { it.text(R.id.testYourselfTestQuestionListItem_question_text) })

        answers[0].performClick()
        // The first click must be stored before the second is made. The wait checks for exactly
        // one row holding response 1.
        waitFor { response("set1", "q2") == listOf(1) }
        answers[2].performClick()
        settled()
        // The second click, on C, changes nothing: an answered question keeps its first response.
        assertEquals(listOf(1), response("set1", "q2"))
        val shown = page.rows(R.id.testYourselfTestQuestion_recyclerView).map {
            val image = it.findViewById<ImageView>(R.id.testYourselfTestQuestionListItem_correct_image)
            if (image.visibility == View.VISIBLE) shadowOf(image.drawable).createdFromResId else null
        }
        // After A is chosen, A shows the wrong mark and B the right one. That makes B the correct
        // answer and leaves C unmarked.
        assertEquals(listOf(R.drawable.q_wrong, R.drawable.q_right, null), shown)

        val questions = back()
        // Only q2 is answered in this test, so set 1 reads 1/3 with the wrong mark on the second
        // row.
        assertEquals("1/3", questions.text(R.id.testYourselfTestSet_answered_text))
        assertEquals(listOf(null, R.drawable.q_wrong, null), marks(questions))
        // a later save of the same question replaces the first
        save("economics", "set1", "q2", 2)
        assertEquals(listOf(2), response("set1", "q2"))
        // Once q2 is answered 2 (B, which is correct), Economics is 1 of 6 answered at 100.00%,
        // and the category list shows the same after one more back.
        assertEquals("1/6 100.00% [Set 1 1/3, Set 2 0/3]", sets(back()))
        assertEquals(listOf("Economics 100.00%", "U.S. Government 0.00%"), categories(back()))
    }

    @Test
    fun resetDeletesOnlyThatSetsAnswers() {
        settled()
        // Two set 1 answers and one set 2 answer are stored, so the reset must leave the set 2
        // answer in place.
        save("economics", "set1", "q1", 1); save("economics", "set1", "q3", 2); save("economics", "set2", "q1", 1)
        val questions = openSet1(open())
        assertEquals("2/3", questions.text(R.id.testYourselfTestSet_answered_text))

        questions.findViewById<View>(R.id.testYourselfTestSet_reset_button).performClick()
        // The answered text is polled until it drops to 0/3, because the reset's effect does not
        // show up immediately.
        waitFor { questions.text(R.id.testYourselfTestSet_answered_text) == "0/3" }
        assertEquals(listOf(null, null, null), marks(questions))
        // Set 2 keeps its single answer, which scores 100.00%.
        assertEquals("1/6 100.00% [Set 1 0/3, Set 2 1/3]", sets(back()))
    }

    @Test
    fun resourcesTabListsElevenByTitleAndOpensTheirDetail() {
        val tab = open()
        val tabs = tab.findViewById<TabLayout>(R.id.testYourself_tabLayout)
        // The section has exactly the Tests and Resources tabs, in that order.
        assertEquals(listOf("Tests", "Resources"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        val rows = tab.rows(R.id.testYourselfResources_recyclerView)
        val titles = rows.map { it.text(R.id.testYourselfResourcesListItem_resourceName_text) }
        // Eleven distinct titles in sorted order, so the first row is the alphabetically first
        // resource.
        assertEquals(11, titles.toSet().size)
        assertEquals(titles.sorted(), titles)

        rows[0].performClick()
        val detail = screen()
        assertEquals(listOf("Career Diplomacy", "Career Diplomacy", app.getString(R.string.resources_career_diplomacy_text)),
            listOf(R.id.testYourselfResourceDetail_titleBar_text, R.id.testYourselfResourceDetail_resourceTitle_text,
                R.id.testYourselfResourceDetail_textView).map { detail.text(it) })
        assertEquals(R.drawable.career_diplomacy, detail.mark(R.id.testYourselfResourceDetail_image))
        detail.findViewById<View>(R.id.testYourselfResourceDetail_showMore_button).performClick()
        // Show more asks first: no activity is started until the dialog's positive button is
        // clicked.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://www.careerdiplomacy.com/cd/", intent.dataString)

        // A resource built with null for its last three arguments shows no Show more button in its
        // detail.
        activity.changeFragment(ResourceDetailFragment.newInstance(Resource("x", "No link", null, null, null)))
        assertEquals(View.GONE, screen().findViewById<View>(R.id.testYourselfResourceDetail_showMore_button).visibility)
    }

    @Test
    fun aFailedReadShowsTheErrorDialog() {
        // Points the database at a path that is expected not to exist, so the read fails.
        System.setProperty("stubs.database", "stubs/data/missing.json")
        activity = Robolectric.buildActivity(TestYourselfSectionActivity::class.java).setup().get()
        val tab = screen()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Unable to retrieve data.", shadowOf(dialog).message.toString())
        // The progress bar is hidden even when the read fails, and the positive button closes the
        // dialog.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.progressBar).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    /**
     * Observes forever without ever removing the observer, then polls until a non-null value
     * arrives. It returns the latest value seen, which may be a later one if more emissions come
     * in before the wait ends.
     */
    private fun <T> LiveData<T>.latest(): T? {
        var value: T? = null
        observeForever { value = it }
        waitFor { value != null }
        return value
    }

    @Test
    fun viewModelKeepsValidQuestionsAndCountsOnlyAnswersOfTheirSet() {
        val file = File.createTempFile("tests", ".json").apply { deleteOnExit() }
        // Of the seven economics questions, only a and b are expected to survive. The others each
        // break one field: c has correct 0, d names answer 3 of two, e has a blank question with
        // one answer, f has no answers and g has a fractional correct. b's correct is the string
        // "1" and is still accepted.
        file.writeText("""{"tests":{"economics":{"set1":{
            "a":{"order":1,"question":"A","correct":2,"answer":["x","y"]},
            "b":{"order":2,"question":"B","correct":"1","answer":["x","y"]},
            "c":{"question":"C","correct":0,"answer":["x","y"]}, "d":{"question":"D","correct":3,"answer":["x","y"]},
            "e":{"question":" ","correct":1,"answer":["x"]}, "f":{"question":"F","correct":1},
            "g":{"question":"G","correct":1.5,"answer":["x","y"]}}},
            "usGov":{"set1":{"a":{"question":"H","correct":2,"answer":["x"]}}},
            "other":{"set1":{"a":{"question":"I","correct":1,"answer":["x"]}}}}}""")
        System.setProperty("stubs.database", file.path)
        settled()
        // Answer a, given as 2, matches its correct 2; answer b, given as 2, misses its "1". The
        // set 2 and usGov answers must not add to any count.
        save("economics", "set1", "a", 2); save("economics", "set1", "b", 2)
        save("economics", "set2", "a", 2); save("usGov", "set1", "a", 1)
        open()
        val model = ViewModelProviders.of(activity).get(TestYourselfViewModel::class.java)
        val set1 = TestSet("set1", "Set 1")
        // Only Economics appears in the map: neither usGov, whose one question names answer 2 of
        // one, nor "other" shows up.
        assertEquals(mapOf(ECONOMICS to CategoryProgress(1, 2)), model.getProgressForAllCategories()!!.latest())
        assertEquals(mapOf(set1 to SetProgress(2, 1, 2)), model.getProgressForCategory(ECONOMICS)!!.latest())
        // The question list keeps a before b, following their order fields, and pairs each with
        // its stored answer.
        assertEquals(listOf("a" to 2, "b" to 2), model.getSetQuestions(ECONOMICS, set1)!!.latest()!!.map { it.id to it.selectedAnswer })
    }
}
