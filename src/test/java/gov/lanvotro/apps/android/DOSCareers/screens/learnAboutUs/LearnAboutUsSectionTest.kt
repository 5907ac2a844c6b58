/*
 * Robolectric tests drive the Learn About Us section through its real activity. Each test opens a
 * row of the top list, then checks whatever screen the fragment container holds. Every tap, scroll
 * or page change is followed by running the main looper, so that posted fragment changes and
 * layouts finish before the views are read. All helpers share one lazily built activity. `current`
 * re-reads the container on each use, so a helper sees the screen left by the last navigation
 * step. Link buttons are checked through their confirm dialog, first declining and then accepting.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs.FAQCategoriesScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs.FAQQuestionsScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs.FAQScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations.LocationDetailScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations.LocationsScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.overview.OverviewScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.qualities.QualitiesPagerAdapter
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.qualities.QualitiesScreen
import gov.lanvotro.apps.android.DOSCareers.tools.AboutUsItem
import gov.lanvotro.apps.android.DOSCareers.tools.CIVIL_SERVICE_FAQS_URL
import gov.lanvotro.apps.android.DOSCareers.tools.FAQSections
import gov.lanvotro.apps.android.DOSCareers.tools.FORUMS_URL
import gov.lanvotro.apps.android.DOSCareers.tools.Overview
import gov.lanvotro.apps.android.DOSCareers.tools.WORLD_LOCATIONS
import gov.lanvotro.apps.android.DOSCareers.tools.management.ImageFetchListener
import gov.lanvotro.apps.android.DOSCareers.views.navigation.NavigationSupportPagerAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LearnAboutUsSectionTest : AppTest() {

    /**
     * Built on first use, so a test that swaps the AsyncTask executor or waits for cached data
     * before its first lookup gets an activity started after those steps; JUnit makes a new test
     * instance, and so a new activity, for each test.
     */
    private val activity by lazy { Robolectric.buildActivity(LearnAboutUsSectionActivity::class.java).setup().get() }
    /**
     * Re-read on every access, so after a tap or a back-stack pop it names the screen now shown;
     * the `!!` fails the test at once if the container is empty.
     */
    private val current: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    /**
     * Searches only the current fragment's view, so an id used by several screens, such as
     * recyclerView, resolves to the one on screen.
     */
    private fun <T : View> find(id: Int): T = current.requireView().findViewById(id)

    /** Runs the main looper for a few frames, so that views are laid out. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Taps row [i] of [list]; returns the screen that opens. */
    private fun tap(list: RecyclerView, i: Int): Fragment {
        row(list, i).performClick()
        // Lets the looper run the work the click posted, such as a fragment change, before
        // `current` is read.
        settle()
        return current
    }

    private fun row(list: RecyclerView, i: Int): View {
        // A RecyclerView has view holders only for rows it has laid out, so a far row, such as a
        // location near the end, would give a null holder and fail on `!!` without this scroll.
        list.scrollToPosition(i)
        settle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Relies on the list rows being in the order of AboutUsItem's constants, so an item's ordinal
     * is its adapter position.
     */
    private fun open(item: AboutUsItem) = tap(find(R.id.aboutUsListView), item.ordinal)
    /**
     * The shadow records the resource id the drawable was created from, which lets images be
     * compared by id instead of by pixels.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId
    /**
     * The cast fails for a page the ViewPager has not created yet, so callers must first bring the
     * page to, or next to, the current item.
     */
    private fun page(pager: ViewPager, i: Int) = ((pager.adapter as NavigationSupportPagerAdapter).getRegisteredFragment(i) as Fragment).requireView()
    /**
     * Gives one string per direct child: the child itself when it is a TextView, otherwise its
     * R.id.textView descendant; children with neither are dropped.
     */
    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).map { group.getChildAt(it) }.mapNotNull {
        (it as? TextView ?: it.findViewById<TextView?>(R.id.textView))?.text?.toString()
    }

    @Test
    fun listShowsFourRowsEachOpeningItsScreen() {
        // Expected screen classes, indexed by ordinal in the same order as the rows.
        val screens = listOf(OverviewScreen::class, LocationsScreen::class, QualitiesScreen::class, FAQScreen::class)
        AboutUsItem.values().forEach { item ->
            val list = find<RecyclerView>(R.id.aboutUsListView)
            // Checked on each pass because the list is found again in the view rebuilt after the
            // previous pop.
            assertEquals(4, list.adapter!!.itemCount)
            val text = row(list, item.ordinal).findViewById<TextView>(R.id.about_us_list_item_description).text as Spanned
            assertEquals("${item.title}\n${item.description}", text.toString())
            // The row text is the title, a newline, then the description; exactly one bold span
            // must end at the title's length, e.g. at 8 for an eight-letter title.
            val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
            assertEquals(Typeface.BOLD to item.title.length, bold.style to text.getSpanEnd(bold))
            assertEquals(item.drawable, row(list, item.ordinal).findViewById<ImageView>(R.id.about_us_list_item_image).resId())
            assertTrue(screens[item.ordinal].isInstance(open(item)))
            // Returns to the list at once, so the next pass finds the list again and not the
            // opened screen.
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }

    @Test
    fun overviewPagesMoveWithArrowsThatHideAtTheEnds() {
        open(AboutUsItem.OVERVIEW)
        val pager = find<ViewPager>(R.id.viewPager_overview)
        assertEquals(5, find<TabLayout>(R.id.indicator_overview).tabCount)
        // ViewPager creates only the current page and its neighbours by default, so at item 0 the
        // fifth page has no fragment yet.
        assertNull((pager.adapter as NavigationSupportPagerAdapter).getRegisteredFragment(4)) // not yet made
        fun arrows(i: Int) = page(pager, i).let { listOf(it.findViewById<View>(R.id.leftArrow), it.findViewById<View>(R.id.rightArrow)) }
        fun shown(i: Int) = arrows(i).map { it.visibility == View.VISIBLE }
        Overview.values().forEachIndexed { i, overview ->
            val view = page(pager, i)
            assertEquals(activity.getString(overview.textResource), shadowOf(view.findViewById<WebView>(R.id.webView_overview)).lastLoadDataWithBaseURL.data)
            assertEquals(overview.drawable, view.findViewById<ImageView>(R.id.fragment_imageView).resId())
            // From page 1 on, the left arrow shows and the right one shows only below the last
            // index, e.g. at i = 4 the expected list is [true, false].
            if (i > 0) assertEquals(listOf(true, i < 4), shown(i))
            arrows(i)[1].performClick()
            // On the last page the right arrow leaves the pager at 4, hence minOf(i + 1, 4).
            assertEquals(minOf(i + 1, 4), pager.currentItem)
        }
        (3 downTo 0).forEach {
            // Walks back from page 4: the left arrow on page it + 1 lands on page it, whose left
            // arrow hides only at 0, so it = 0 expects 0 to [false, true].
            arrows(it + 1)[0].performClick()
            assertEquals(it to listOf(it > 0, true), pager.currentItem to shown(it))
        }
    }

    @Test
    fun qualitiesShowThreeInfographicPages() {
        open(AboutUsItem.QUALITIES)
        val pager = find<ViewPager>(R.id.viewPager_qualities)
        assertEquals(3, find<TabLayout>(R.id.indicator_qualities).tabCount)
        (0..2).forEach { i ->
            pager.currentItem = i
            // The handler shows a selected page's arrows, then fades them: checked before the looper runs the fade.
            val view = page(pager, i)
            val arrows = listOf(R.id.leftArrow, R.id.rightArrow).map { view.findViewById<View>(it) }
            // Same rule as the overview pager, with 2 as the last index.
            if (i > 0) assertEquals(listOf(true, i < 2), arrows.map { it.visibility == View.VISIBLE })
            // Header and images are read only after the looper has run, so the fade and any posted
            // work have finished.
            settle()
            val type = (pager.adapter as QualitiesPagerAdapter).infographicType(i)
            assertEquals(activity.getString(type.text!!), view.findViewById<TextView>(R.id.header_textView).text.toString())
            assertEquals(type.image, view.findViewById<ImageView>(R.id.header_imageView).resId())
            val infographic = view.findViewById<ImageView>(R.id.infographic_imageView)
            // A page with no infographic drawable compares null to its type's infographic, so that
            // type must have none.
            assertEquals(type.infographic, infographic.drawable?.let { infographic.resId() })
            // Only the arrow's action is checked here; the next pass sets item 2 directly anyway.
            if (i == 1) { arrows[1].performClick(); assertEquals(2, pager.currentItem) }
        }
    }

    @Test
    fun locationsListShowsCachedFlagElsePlaceholder() {
        // The content refresh at start downloads the flags that storage holds (Australia's among them).
        val australia = WORLD_LOCATIONS.indexOfFirst { it.country == "Australia" }
        // The block returns `b` right after getImage, so only a bitmap the listener delivered
        // during that call counts; otherwise the wait polls again until Australia's flag is in
        // storage.
        waitFor { inBackground { var b: Bitmap? = null; appManager.getImage(WORLD_LOCATIONS[australia].flagUrl, ImageType.FLAG, object : ImageFetchListener { override fun onFetchedImage(bitmap: Bitmap?) { b = bitmap } }); b } != null }
        open(AboutUsItem.LOCATIONS)
        val list = find<RecyclerView>(R.id.recyclerView)
        assertEquals(48, list.adapter!!.itemCount)
        // Australia's row has a cached flag; row 0 serves as a row whose flag is not cached and
        // must show the placeholder.
        val flags = listOf(australia, 0).map { row(list, it) }
        assertEquals(listOf("Australia", "Melbourne"), texts(flags[0].findViewById<TextView>(R.id.text_country).parent as ViewGroup))
        // Images are set asynchronously, so this waits until both rows hold some drawable, bitmap
        // or placeholder.
        waitFor { flags.all { it.findViewById<ImageView>(R.id.image_country).drawable != null } }
        assertEquals(64, (flags[0].findViewById<ImageView>(R.id.image_country).drawable).intrinsicWidth)
        assertEquals(R.drawable.flag_placeholder, flags[1].findViewById<ImageView>(R.id.image_country).resId())
    }

    @Test
    fun aFlagRowScrolledOffAndBackFromTheCacheStillGetsItsImage() {
        // The rows' image tasks wait until the row has left the window and come back unbound.
        val queued = mutableListOf<Runnable>()
        // Holding the AsyncTask runnables in a list keeps every row's image task from running
        // until the row has scrolled away and back.
        ShadowPausedAsyncTask.overrideExecutor { queued.add(it) }
        open(AboutUsItem.LOCATIONS)
        val list = find<RecyclerView>(R.id.recyclerView)
        val first = row(list, 0)
        // One pixel more than the row's height scrolls it fully out, so the RecyclerView detaches
        // it and its parent becomes null.
        val step = first.height + 1
        list.scrollBy(0, step)
        assertNull(first.parent)
        list.scrollBy(0, -step)
        settle()
        // The same view must come back for position 0, i.e. the row returns from the cache and is
        // not rebound to a new view.
        assertSame(first, list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The default executor is restored before the held tasks run on a background thread, so
        // each task now finishes only after the row's round trip.
        ShadowPausedAsyncTask.overrideExecutor(null)
        inBackground { queued.forEach { it.run() } }
        waitFor { first.findViewById<ImageView>(R.id.image_country).drawable != null }
    }

    @Test
    fun locationDetailShowsCountrySectionsAndPhotos() {
        open(AboutUsItem.LOCATIONS)
        val detail = tap(find(R.id.recyclerView), WORLD_LOCATIONS.indexOfFirst { it.country == "Japan" })
        assertTrue(detail is LocationDetailScreen)
        assertEquals("Japan", find<TextView>(R.id.text_worldLocationDetailCountry).text)
        assertEquals(View.GONE, find<View>(R.id.progressBar).visibility)
        assertEquals(2, find<TabLayout>(R.id.indicator_worldLocationDetail).tabCount)
        assertEquals(listOf("Serving in Tokyo", "The work", "Officers here follow the news of the region and report on it to Washington.",
            "Meeting officials and local groups", "Writing reports on events in the country", "Life at post",
            "The community at post is small, and newcomers are welcomed quickly.",
            "I learned more in two years here than in the five before.", "September 2022\nA political officer at post"),
            texts(find(R.id.contentTextView)))
        assertEquals(setOf(R.drawable.japan_1, R.drawable.japan_2), photos())
    }

    /** Opens the detail of [location] as a row tap does, after handing it [json] as if read from its file. */
    private fun detail(location: WorldLocation, json: String? = null): LocationDetailScreen {
        // Calls the screen's private parseJSON by reflection before the screen is shown, so the
        // given JSON takes the place of the location's file; with json null the screen reads its
        // file, and a missing file is logged.
        activity.changeFragment(LocationDetailScreen.newInstance(location).also { screen ->
            json?.let { LocationDetailScreen::class.java.getDeclaredMethod("parseJSON", JSONObject::class.java).apply { isAccessible = true }.invoke(screen, JSONObject(it)) }
        })
        settle()
        // The cast fails the test if the change did not leave a detail screen in the container.
        return current as LocationDetailScreen
    }

    /**
     * Collects the resource ids of the ImageViews the photo pager has attached, as a set, so order
     * and repeats are ignored.
     */
    private fun photos() = find<ViewPager>(R.id.viewPager_worldLocationDetail).let { pager -> (0 until pager.childCount).map { (pager.getChildAt(it) as ImageView).resId() }.toSet() }

    @Test
    fun photosMatchWholeCountryNamesAndMissingFileStillShowsNameAndPhoto() {
        detail(WORLD_LOCATIONS.first { it.country == "Nigeria" })
        assertEquals(setOf(R.drawable.nigeria_1, R.drawable.nigeria_2), photos())
        // Niger shares the start of Nigeria's name yet gets only the placeholder, so photos are
        // chosen by the whole country name.
        detail(WORLD_LOCATIONS.first { it.country == "Niger" })
        assertEquals(setOf(R.drawable.location_placeholder), photos())
        // With a single photo the page indicator is hidden.
        assertEquals(View.GONE, find<View>(R.id.indicator_worldLocationDetail).visibility)
        // Clearing the log first makes `single()` below count only the error logged while Atlantis
        // loads.
        ShadowLog.clear()
        detail(WorldLocation("Atlantis"))
        assertEquals("Atlantis", find<TextView>(R.id.text_worldLocationDetailCountry).text)
        assertEquals(setOf(R.drawable.location_placeholder), photos())
        assertEquals(0, find<ViewGroup>(R.id.contentTextView).childCount)
        assertTrue(ShadowLog.getLogsForTag("LocationDetailScreen").single().msg.contains("FileNotFoundException"))
    }

    @Test
    fun detailJsonSortsByOrderAndSkipsMissingOrEmptyParts() {
        // Traced: the part with no "order" comes first, so it sorts below 1; the order-1 part has
        // an empty "P" and adds nothing; in the order-2 part the title leads, then its quote
        // (order 1) before its line (order 2), merged across the "P" and "Q" keys; the author ends
        // the list.
        detail(WorldLocation("Atlantis"), """{"date": "[]", "author": "Ann", "content": [
            {"order": 2, "title": "B", "P": [{"order": 2, "line": "b2"}], "Q": [{"order": 1, "quote": "b1"}]},
            {"L": [{"bullet": "a"}]}, {"order": 1, "P": []}]}""")
        assertEquals(listOf("a", "B", "b1", "b2", "Ann"), texts(find(R.id.contentTextView)))
    }

    @Test
    fun faqsOpenCategoriesQuestionsAndAskBeforeLinks() {
        open(AboutUsItem.FAQ)
        assertEquals(listOf("Foreign Service", "Civil Service", "Internships"), (0..2).map { (row(find(R.id.recyclerView_faqView), it) as TextView).text })
        checkLinkAsks(find(R.id.button_forums), FORUMS_URL)

        assertTrue(tap(find(R.id.recyclerView_faqView), 0) is FAQCategoriesScreen)
        assertEquals("Foreign Service", find<TextView>(R.id.toolbar_textView).text)
        // Each Foreign Service category opens a question list of at least two rows with the bottom
        // button hidden.
        FAQSections[0].childSections!!.forEachIndexed { i, category ->
            assertTrue(tap(find(R.id.recyclerView), i) is FAQQuestionsScreen)
            assertEquals("${category.name} - FAQ", find<TextView>(R.id.toolbar_textView).text)
            assertTrue(find<RecyclerView>(R.id.recyclerView_faqCategoryList).adapter!!.itemCount >= 2)
            assertEquals(View.GONE, find<View>(R.id.singleButtonLayout).visibility)
            activity.supportFragmentManager.popBackStackImmediate()
        }
        activity.supportFragmentManager.popBackStackImmediate()

        // Internships, at index 2, opens its questions directly, with no category step.
        assertTrue(tap(find(R.id.recyclerView_faqView), 2) is FAQQuestionsScreen)
        assertTrue(find<RecyclerView>(R.id.recyclerView_faqCategoryList).adapter!!.itemCount >= 2)
        activity.supportFragmentManager.popBackStackImmediate()

        assertTrue(tap(find(R.id.recyclerView_faqView), 1) is FAQQuestionsScreen)
        val questions = find<RecyclerView>(R.id.recyclerView_faqCategoryList)
        assertEquals("What does the Civil Service do?", row(questions, 0).findViewById<TextView>(R.id.text_faqQuestion).text)
        val answer = row(questions, 1).findViewById<TextView>(R.id.text_faqAnswer)
        assertTrue(answer.movementMethod is LinkMovementMethod)
        (answer.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java).single() }.onClick(answer)
        assertEquals("https://careers.lanvotro.gov/work/", shadowOf(activity).nextStartedActivity.dataString)
        // Only this Civil Service list shows the bottom button, which links out through the same
        // dialog.
        assertEquals(View.VISIBLE, find<View>(R.id.singleButtonLayout).visibility)
        checkLinkAsks(find(R.id.button), CIVIL_SERVICE_FAQS_URL)
    }

    private fun checkLinkAsks(button: View, url: String) {
        button.performClick()
        // nextStartedActivity takes the started intent off the queue, so the null check sees that
        // declining started nothing and the later read sees only the accepted start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertNull(shadowOf(activity).nextStartedActivity)
        button.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
    }
}
