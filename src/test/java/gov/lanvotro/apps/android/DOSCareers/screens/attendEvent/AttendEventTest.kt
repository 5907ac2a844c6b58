/*
 * Robolectric tests of the event section. The list tab groups events under day headers, the map
 * tab puts one marker on each event with coordinates, and a row or info window opens
 * EventDetailScreen with the event id. Further tests cover the detail texts, map and intents,
 * screens rebuilt by recreate, a failed read, and date handling under a changed default zone.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.time.Instant
import java.util.Calendar
import java.util.TimeZone

/**
 * The 640dp height lets the RecyclerView lay out all seven rows as children, which list waits for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class AttendEventTest : AppTest() {

    /**
     * Built lazily, so tests that never touch it never start the section activity.
     */
    private val activity by lazy { Robolectric.buildActivity(AttendEventSectionActivity::class.java).setup().get() }
    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    private inline fun <reified T : Fragment> child() = screen.childFragmentManager.fragments.filterIsInstance<T>().first()
    /**
     * Advances the main looper clock by the given seconds, running posts due by then; 0 runs only
     * what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Binds each position into a fresh holder outside any RecyclerView, so rows are read without
     * layout. Every row, header or event, is cast to TextView.
     */
    private fun rows(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) = (0 until adapter.itemCount).map {
        val holder = adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(it))
        adapter.bindViewHolder(holder, it)
        holder.itemView as TextView
    }

    private fun list(): List<TextView> {
        val recycler = child<EventListScreen>().requireView().findViewById<RecyclerView>(R.id.attendEvent_recyclerView)
        waitFor { recycler.childCount == 7 }
        return (0 until recycler.childCount).map { recycler.getChildAt(it) as TextView }
    }

    /**
     * The callback fires only when the looper is idled; map!! throws if the map was not ready by
     * then.
     */
    private fun mapOf(fragment: Fragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment)
            .getMapAsync(object : OnMapReadyCallback { override fun onMapReady(googleMap: GoogleMap) { map = googleMap } })
        idle()
        return map!!
    }

    private fun openedEventId() = (screen as EventDetailScreen).requireArguments().getString("eventId")

    @Test
    fun listGroupsEventsByDayInDateOrderAndOpensTheDetail() {
        assertEquals(listOf("March 7, 2030", "Evening Career Talk", "Careers Information Session", "July 18, 2030",
            "West Coast Job Fair", "January 9, 2031", "Virtual Internship Webinar"), list().map { it.text.toString() })
        // Row 4 is "West Coast Job Fair", whose id is 104.
        list()[4].performClick()
        idle()
        assertEquals("104", openedEventId())
    }

    @Test
    fun mapHasOneMarkerPerLocatedEventFittedAndOpensTheDetailOnce() {
        // Selecting tab 0 brings up the map page.
        activity.findViewById<TabLayout>(R.id.attendEvent_tabLayout).getTabAt(0)!!.select()
        val map = mapOf(child<EventMapScreen>())
        // One second of looper time passes before the markers are read.
        idle(1)
        // The Virtual Internship Webinar gets no marker. The size check below catches duplicates
        // that this set would hide.
        assertEquals(setOf("Evening Career Talk", "Careers Information Session", "West Coast Job Fair"), map.markers.map { it.title }.toSet())
        assertEquals(3, map.markers.size)
        // The camera centres on the box the markers span: latitude (37.77 + 41.88) / 2 = 39.825,
        // longitude (−122.42 − 77.03) / 2 = −99.725.
        assertEquals(LatLng((37.77 + 41.88) / 2, (-122.42 - 77.03) / 2), map.cameraPosition.target)
        map.clickInfoWindow(map.markers.first { it.title == "West Coast Job Fair" })
        idle()
        assertEquals("104", openedEventId())
        // Coming back from the detail must not add markers again; there are still three after two
        // seconds.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(2)
        assertEquals(3, map.markers.size)
    }

    @Test
    fun detailShowsTheEventAndStartsDirectionsAndCalendar() {
        // Row 2 is "Careers Information Session", the second event under the March 7 header.
        list()[2].performClick()
        idle()
        val detail = screen
        val view = detail.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // The texts fill in after the event is read, so the title is polled.
        waitFor { text(R.id.attendEventDetail_title_text).isNotEmpty() }
        assertEquals(listOf("Careers Information Session", "Careers Information Session", "March 7, 2030", "7", "MAR",
            "9:00 AM ET to 1:30 PM ET", "Location: Riverside Library, North Campus"),
            listOf(R.id.attendEventDetail_title_text, R.id.attendEventDetail_eventName_text, R.id.attendEventDetail_date_text,
                R.id.attendEventDetail_day_text, R.id.attendEventDetail_month_text, R.id.attendEventDetail_time_text,
                R.id.attendEventDetail_location_name_text).map { text(it) })
        val html = shadowOf(view.findViewById<WebView>(R.id.attendEventDetail_description_text)).lastLoadDataWithBaseURL.data
        assert("<p>Meet recruiters and ask about <b>internships</b>.</p>" in html)
        val marker = mapOf(detail).markers.single()
        assertEquals("Careers Information Session" to LatLng(38.9, -77.03), marker.title to marker.position)

        view.findViewById<android.view.View>(R.id.attendEventDetail_directions_button).performClick()
        val directions = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("https://www.google.com/maps/search/?api=1&query=38.9,-77.03", directions.dataString)
        view.findViewById<android.view.View>(R.id.attendEventDetail_calendar_button).performClick()
        val calendar = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_EDIT to "vnd.android.cursor.item/event", calendar.action to calendar.type)
        assertEquals("Careers Information Session", calendar.getStringExtra("title"))
        // Dividing and multiplying by 60000 drops seconds and milliseconds, so only the minute is
        // compared. Here 9:00 AM ET is expected as 13:00 UTC.
        assertEquals(Instant.parse("2030-03-07T13:00:00Z").toEpochMilli(), calendar.getLongExtra("beginTime", 0) / 60000 * 60000)
        assertEquals(Instant.parse("2030-03-07T17:30:00Z").toEpochMilli(), calendar.getLongExtra("endTime", 0) / 60000 * 60000)
    }

    @Test
    fun recreatedScreensPlaceMarkersOnTheirRestoredMaps() {
        val controller = Robolectric.buildActivity(TopLevelActivity::class.java).setup()
        // Event 102's detail is shown, then the activity is recreated; the restored fragment must
        // still get its marker.
        controller.get().setInitialFragment(EventDetailScreen.newInstance("102"))
        idle()
        val detail = controller.recreate().get().supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        waitFor { detail.requireView().findViewById<TextView>(R.id.attendEventDetail_title_text).text.isNotEmpty() }
        assertEquals("Careers Information Session", mapOf(detail).markers.single().title)

        val map = EventMapScreen()
        controller.get().setInitialFragment(map)
        idle()
        // With a single located event, the camera target after recreate equals that event's
        // position.
        map.onGotEvents(listOf(RecruitmentEvent(event_name = "A", latitude = "38.9", longitude = "-77.03")))
        idle(1)
        controller.recreate()
        idle(1)
        val restored = mapOf(map)
        assertEquals(listOf("A") to LatLng(38.9, -77.03), restored.markers.map { it.title } to restored.cameraPosition.target)
    }

    @Test
    fun failedReadShowsTheErrorDialogWithOk() {
        // The row is taken while reads still work; the property affects only the read that the
        // click starts.
        val row = list()[1]
        System.setProperty("stubs.database", "missing.json")
        try {
            row.performClick()
            idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Unable to retrieve data.", shadowOf(dialog).message)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertFalse(dialog.isShowing)
        } finally {
            System.clearProperty("stubs.database")
        }
    }

    @Test
    fun detailInstantsFollowTheZoneTokenWhateverTheDeviceZone() {
        // generateDate is private, so it is called through reflection on a new EventDetailScreen.
        val generateDate = EventDetailScreen::class.java.getDeclaredMethod("generateDate", String::class.java, String::class.java)
        generateDate.isAccessible = true
        val device = TimeZone.getDefault()
        // A default zone far from every token shows that the result does not follow the device
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // This mapOf is Kotlin's map builder; the private mapOf takes a Fragment. Keys are
            // (date, time) pairs. The expected instants imply fixed offsets: ET and no token −4 h,
            // CT −5 h, PT −7 h, HT −10 h. So 23:15 HT on 12/31/2030 lands on 1 January 2031.
            mapOf("07/18/2030" to "10:00 PT" to "2030-07-18T17:00:00Z", "3/7/2030" to "18:30 CT" to "2030-03-07T23:30:00Z",
                "12/31/2030" to "23:15 HT" to "2031-01-01T09:15:00Z", "03/07/2030" to "9:05" to "2030-03-07T13:05:00Z"
            ).forEach { (dateTime, instant) ->
                val calendar = generateDate.invoke(EventDetailScreen(), dateTime.first, dateTime.second) as Calendar
                assertEquals("$dateTime", Instant.parse(instant).toEpochMilli(), calendar.timeInMillis / 60000 * 60000)
            }
        } finally {
            TimeZone.setDefault(device)
        }
    }

    @Test
    fun listGroupsByCalendarDayAcrossSpellingsYearsAndDeviceZones() {
        val device = TimeZone.getDefault()
        // Under Los Angeles as the default zone, each date must still group under its own calendar
        // day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            // "3/7/2030" and "03/07/2030" are one day spelled two ways. They share a header and
            // keep their input order, B before D, while the days sort across years.
            val events = listOf("01/02/2031" to "A", "3/7/2030" to "B", "12/31/2030" to "C", "03/07/2030" to "D")
                .map { RecruitmentEvent(date_start = it.first, event_name = it.second) }
            // The unchecked cast lets createViewHolder and bindViewHolder accept a plain
            // ViewHolder.
            @Suppress("UNCHECKED_CAST")
            val adapter = EventsAdapter(events, object : EventsAdapterListener {
                override fun onEventSelected(event: RecruitmentEvent) {}
            }) as RecyclerView.Adapter<RecyclerView.ViewHolder>
            assertEquals(listOf("March 7, 2030", "B", "D", "December 31, 2030", "C", "January 2, 2031", "A"),
                rows(adapter).map { it.text.toString() })
        } finally {
            TimeZone.setDefault(device)
        }
    }
}
