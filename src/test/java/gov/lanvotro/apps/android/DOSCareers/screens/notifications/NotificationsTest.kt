/*
 * Robolectric tests of the notifications section: job postings grouped under topic headers, the
 * detail screen, edit mode with select-all and trash, and the view model's merge of fetched
 * postings with stored flags. Each test builds a fresh activity through `open`, which waits for
 * the list's adapter because postings arrive asynchronously. Rows are read after forcing a layout
 * tall enough that every position has a view. Header rows are plain TextViews and posting rows are
 * compound views, which is how the helpers tell them apart. Stored read and deleted flags are set
 * and read through appManager off the main thread.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.MeasureSpec
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic.FOREIGN_SERVICE_OFFICER
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic.FOREIGN_SERVICE_SPECIALIST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : AppTest() {

    /**
     * The adapter is set only once postings have arrived; assertions before that would see no
     * rows.
     */
    private fun open() = Robolectric.buildActivity(NotificationsSectionActivity::class.java).setup().get()
        .also { a -> waitFor { a.list.adapter != null } }

    private val NotificationsSectionActivity.list get() = findViewById<RecyclerView>(R.id.notifications_recyclerView)

    /** Every row of the list, laid out tall enough to hold them all. */
    private fun NotificationsSectionActivity.rows(): List<View> {
        val spec = { px: Int -> MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY) }
        // A fixed 480 by 4000 px exact measure and layout make the RecyclerView bind every row at
        // once; rows past 4000 px would have no view and fail on `!!`.
        list.measure(spec(480), spec(4000))
        list.layout(0, 0, 480, 4000)
        return (0 until list.adapter!!.itemCount).map { list.layoutManager!!.findViewByPosition(it)!! }
    }

    /**
     * Headers give their own text, posting rows their title's text.
     */
    private fun View.label() = ((this as? TextView) ?: findViewById(R.id.notificationsListItem_title_text)).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility
    private fun View.box() = findViewById<CheckBox>(R.id.notificationsListItem_checkbox)

    @Test
    fun listGroupsPostingsUnderTopicsNewestFirstWithUnreadMarks() {
        val rows = open().rows()
        assertEquals(listOf("Foreign Service Officer", "Officer test registration opens", "Officer oral assessment dates",
            "Foreign Service Specialist", "Information technology specialists wanted",
            "Student Internships", "Summer internships in Washington"), rows.map { it.label() })
        assertEquals("Registration for the spring officer test is open until April\u00a015.",
            rows[1].findViewById<TextView>(R.id.notificationsListItem_description_text).text.toString())
        // At first every posting row shows its unread mark.
        assertTrue(rows.filter { it !is TextView }.all { it.shown(R.id.notificationsListItem_read_image) == VISIBLE })
    }

    @Test
    fun openingAPostingMarksItReadAndShowsItsDetail() {
        val a = open()
        a.rows()[1].performClick()
        waitFor { a.findViewById<TextView>(R.id.notificationsDetail_bodyTitle_text)?.text == "Officer test registration opens" }
        val web = shadowOf(a.findViewById<WebView>(R.id.notificationsDetail_webView))
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<b>spring</b> officer test"))
        // Observing forever keeps the LiveData active so its value gets filled.
        val stored = appManager.getJobPostingsFromDatabase().also { it.observeForever {} }
        // Only the opened posting is stored, and it is stored as read.
        waitFor { stored.value == listOf(JobPosting("fso-2030-02", read = true)) }

        a.onBackPressed()
        // Back rebuilds the list; the opened row's mark becomes INVISIBLE, not GONE, while the
        // next posting stays unread.
        waitFor { a.list?.adapter != null && a.rows()[1].shown(R.id.notificationsListItem_read_image) == INVISIBLE }
        assertEquals(VISIBLE, a.rows()[2].shown(R.id.notificationsListItem_read_image))
    }

    @Test
    fun editModeSelectsAndTrashesPostingsThatStayHidden() {
        var a = open()
        val edit = a.findViewById<TextView>(R.id.notifications_edit_text)
        val selectAll = a.findViewById<TextView>(R.id.notifications_selectAll_text)
        edit.performClick()
        // Edit mode shows select-all, trash and cancel and hides the edit button.
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, GONE), listOf(R.id.notifications_selectAll_layout,
            R.id.notifications_trash_image, R.id.notifications_cancel_text, R.id.notifications_edit_text).map { a.window.decorView.shown(it) })
        // Re-reads the rows on each call because the list rebinds after every change.
        val items = { a.rows().filter { it !is TextView } }
        assertTrue(items().all { it.box().visibility == VISIBLE && !it.box().isChecked })
        selectAll.performClick()
        assertEquals("Unselect All", selectAll.text)
        assertTrue(items().all { it.box().isChecked })
        selectAll.performClick()
        assertEquals("Select All", selectAll.text)
        assertTrue(items().none { it.box().isChecked })
        a.findViewById<View>(R.id.notifications_cancel_text).performClick()
        assertEquals(VISIBLE, edit.visibility)
        // Cancel makes the checkboxes INVISIBLE, so rows keep their layout.
        assertTrue(items().all { it.box().visibility == INVISIBLE })

        edit.performClick()
        a.rows()[1].box().performClick()
        a.findViewById<View>(R.id.notifications_trash_image).performClick()
        assertEquals(VISIBLE, edit.visibility)
        // Seven rows become six: the trashed posting goes, and its header stays because another
        // posting remains under it.
        waitFor { a.rows().size == 6 }
        // A new activity proves the deletion was stored, not just hidden.
        a = open()
        assertTrue(a.rows().none { it.label() == "Officer test registration opens" })

        a.findViewById<View>(R.id.notifications_edit_text).performClick()
        a.findViewById<View>(R.id.notifications_selectAll_text).performClick()
        a.findViewById<View>(R.id.notifications_trash_image).performClick()
        // Once every posting is trashed, the empty view shows and the list has no adapter.
        waitFor { a.findViewById<View>(R.id.emptyView).visibility == VISIBLE && a.list.adapter == null }
        a.findViewById<View>(R.id.notifications_edit_text).performClick()
        assertEquals("No notifications to edit.", ShadowToast.getTextOfLatestToast())

        // A push's clean-up drops the unread deleted rows, so the postings come back and the empty view goes.
        inBackground { appManager.cleanUpJobPostingTable(emptyList()) }
        waitFor { a.list.adapter != null }
        assertEquals(GONE, a.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun mergeAppliesStoredReadAndDeletedFlagsToFetchedPostings() {
        inBackground {
            appManager.markJobPostingsAsRead(listOf(JobPosting("fso-2030-01")))
            appManager.markJobPostingsAsDeleted(listOf(JobPosting("si-2030-01", read = true)))
            appManager.markJobPostingsAsDeleted(listOf(JobPosting("unlisted")))
        }
        // The flags are stored before the model exists, so its first merge must apply them.
        val model = NotificationsViewModel(app)
        waitFor { model.getIsInitialLoadComplete().value == true }
        val merged = model.getProcessedJobPostings()!!.also { it.observeForever {} }
        waitFor { merged.value != null }
        // Traced: fso-2030-01 comes back read; si-2030-01, deleted, is left out; the deleted
        // "unlisted" id matches no fetched posting and adds nothing.
        assertEquals(listOf(Triple("fso-2030-01", FOREIGN_SERVICE_OFFICER, true), Triple("fso-2030-02", FOREIGN_SERVICE_OFFICER, false),
            Triple("fss-2030-01", FOREIGN_SERVICE_SPECIALIST, false)), merged.value!!.map { Triple(it.id, it.topic, it.read) })
    }
}
