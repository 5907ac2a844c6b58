/*
 * Shows one recruitment event: it fetches the event by the ID in its arguments, then fills the
 * text views, the HTML description and two action buttons, and drops a marker on an embedded map.
 * The event data (requested in onCreate) and the map (requested in onCreateView) each arrive by
 * callback, in either order. Both paths end in addMarker, which acts only once m_Event and
 * m_GoogleMap are both set, and m_MarkerAdded keeps it to a single marker. populateUI runs from
 * onViewCreated and again when data arrives, and does nothing while m_Event is still null.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.DataSnapshot
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.tools.DOSCareersTimezone
import gov.lanvotro.apps.android.DOSCareers.tools.Utilities
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class EventDetailScreen : DOSCareersFragment(), OnMapReadyCallback
{
    // Null until the data callback maps the first child of the snapshot; populateUI and onMapReady
    // skip their work while it is null.
    private var m_Event:RecruitmentEvent? = null
    private var m_GoogleMap:GoogleMap? = null
    // Set by addMarker after its first successful add, so that the second of the two callbacks
    // does not add a second marker or move the camera again.
    private var m_MarkerAdded:Boolean = false

    companion object
    {
        private const val EVENT_ID_KEY = "eventId"
        // The ID travels in the arguments bundle, which onCreate reads to build the request.
        fun newInstance(eventId:String):EventDetailScreen
        {
            val fragment = EventDetailScreen()
            val bundle = Bundle()
            bundle.putString(EVENT_ID_KEY, eventId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // If there is no ID argument or no activity, no request is made and the screen stays
        // empty.
        arguments?.getString(EVENT_ID_KEY)?.let { eventId ->
            activity?.let { _activity ->
                val appManager = AppManager.getInstance(_activity)
                val requestType = RequestType(RequestSource.EVENTS, eventId)
                appManager.getData(requestType, object: DataManagerListener {
                    override fun onGotData(dataSnapshot: DataSnapshot?) {
                        // A null snapshot shows the Firebase error message and leaves m_Event
                        // unchanged.
                        if (null == dataSnapshot) {
                            showFirebaseErrorMessage()
                            return
                        }

                        try {
                            // Only the first child is mapped. With no children m_Event becomes
                            // null and populateUI fills nothing.
                            m_Event = dataSnapshot.children.firstOrNull()?.getValue(RecruitmentEvent::class.java)
                            populateUI()
                        } catch (e:Exception) {
                            // This also catches the IllegalStateException that requireView in
                            // populateUI throws if data arrives while the fragment has no view.
                            ErrorManager.handleError(this@EventDetailScreen.javaClass, e)
                        }
                    }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.attend_event_detail_view, container, false)
        // A map fragment already in mapContainer is reused rather than added again; either way the
        // map is requested from it.
        val fragment = childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment?
            ?: SupportMapFragment.newInstance().also { mapFragment ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.mapContainer, mapFragment)
                    .commit()
            }
        // onMapReady is called later, possibly before or after the event data has arrived.
        fragment.getMapAsync(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Fills the UI now if the event was already loaded, for example when the view is
        // recreated.
        populateUI()
    }

    override fun onMapReady(googleMap: GoogleMap)
    {
        // The map is stored before the activity check, so a later populateUI can still add the
        // marker.
        this.m_GoogleMap = googleMap

        if (null == this.activity) {
            return
        }

        this.m_Event?.let { addMarker(it) }
        this.m_GoogleMap?.uiSettings?.isMapToolbarEnabled = false
        this.m_GoogleMap?.uiSettings?.isZoomControlsEnabled = false
        this.m_GoogleMap?.uiSettings?.isZoomGesturesEnabled = true
    }

    // These formatters belong to this instance, and populateUI sets their time zone before each
    // use.
    private val DISPLAY_DATE_FORMAT = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
    private val DISPLAY_MONTH_FORMAT = SimpleDateFormat("MMM", Locale.getDefault())

    private fun populateUI()
    {
        m_Event?.let { event ->
            requireView().findViewById<TextView>(R.id.attendEventDetail_title_text).text = event.event_name
            requireView().findViewById<TextView>(R.id.attendEventDetail_eventName_text).text = event.event_name

            val start = generateDate(event.date_start, event.start_time)
            val end = generateDate(event.date_end, event.end_time)
            // The date and month are shown in the event's zone, as the day and hours are.
            DISPLAY_DATE_FORMAT.timeZone = start.timeZone
            DISPLAY_MONTH_FORMAT.timeZone = start.timeZone

            requireView().findViewById<TextView>(R.id.attendEventDetail_date_text).text = DISPLAY_DATE_FORMAT.format(start.time)
            requireView().findViewById<TextView>(R.id.attendEventDetail_day_text).text = start.get(Calendar.DAY_OF_MONTH).toString()

            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12, e.g. 12:05 becomes "12:05" and not
            // "0:05".
            val startHour = if (start.get(Calendar.HOUR) == 0) 12 else start.get(Calendar.HOUR)
            val startMinute = start.get(Calendar.MINUTE).toString().padStart(2, '0')
            val startMeridian = start.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault()) ?: ""
            // The zone label is the last space-separated word of the raw time string, not the zone
            // name of the calendar.
            val startZone = event.start_time.split(" ").last()
            requireView().findViewById<TextView>(R.id.attendEventDetail_month_text).text = DISPLAY_MONTH_FORMAT.format(start.time).uppercase(Locale.getDefault())

            val startTimeText = "$startHour:$startMinute $startMeridian $startZone ${getString(R.string.date_to)} "
            val endHour = if (end.get(Calendar.HOUR) == 0) 12 else end.get(Calendar.HOUR)
            val endMinute = end.get(Calendar.MINUTE).toString().padStart(2, '0')
            val endMeridian = end.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault()) ?: ""
            val endZone = event.end_time.split(" ").last()
            val fullTimeText = "$startTimeText$endHour:$endMinute $endMeridian $endZone"
            requireView().findViewById<TextView>(R.id.attendEventDetail_time_text).text = fullTimeText

            var locationText = getString(R.string.location, event.location_name)
            // The campus text is appended only when campus_name is non-empty.
            if (event.campus_name.isNotEmpty()) {
                locationText += getString(R.string.campus, event.campus_name)
            }
            requireView().findViewById<TextView>(R.id.attendEventDetail_location_name_text).text = locationText

            // Both the plain and the double-escaped non-breaking space entities become normal
            // spaces. Otherwise the second one would show as literal "&nbsp;" text.
            val fullDescription = "<html><head><style type=\"text/css\">body{fontSize: 8}</style></head><body>${event.external_description.replace("&nbsp;", " ").replace("&amp;nbsp;", " ")}</body></html>"
            // With a null base URL, relative links in the description have nothing to resolve
            // against.
            requireView().findViewById<WebView>(R.id.attendEventDetail_description_text).loadDataWithBaseURL(null, fullDescription, "text/html", "utf-8", null)
            requireView().findViewById<WebView>(R.id.attendEventDetail_description_text).setBackgroundColor(Color.TRANSPARENT)

            requireView().findViewById<Button>(R.id.attendEventDetail_directions_button).setOnClickListener {
                AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.EVENT_DIRECTIONS_CLICKED, event.event_name)

                // The coordinates go into the search URL exactly as stored, without the numeric
                // check that addMarker applies.
                val gmmIntentUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=${event.latitude},${event.longitude}")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                it.context.startActivity(mapIntent)
            }

            requireView().findViewById<Button>(R.id.attendEventDetail_calendar_button).setOnClickListener {
                AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.EVENT_CALENDAR_CLICKED, event.event_name)

                // The begin and end times are passed as epoch milliseconds taken from the
                // generated calendars.
                val calIntent = Intent(Intent.ACTION_EDIT)
                calIntent.type = "vnd.android.cursor.item/event"
                calIntent.putExtra("title", event.event_name)
                calIntent.putExtra("beginTime", start.timeInMillis)
                calIntent.putExtra("endTime", end.timeInMillis)
                it.context.startActivity(calIntent)
            }

            // This places the marker here if the map was ready before the data arrived.
            addMarker(event)
        }
    }

    // Builds a calendar from a slash-separated month/day/year string and a time string of hour,
    // colon, minutes, with the zone abbreviation as its last word.
    private fun generateDate(date:String, time:String):Calendar
    {
        val calendar = Calendar.getInstance()
        val dateComponents = date.split("/")
        // Months are zero-based in Calendar, so "3/15/2024" gives month 2, day 15 and year 2024.
        // Missing or non-numeric parts fall back to January, day 1 and year 1970.
        val month = dateComponents.getOrNull(0)?.toIntOrNull()?.minus(1) ?: 0
        val day = dateComponents.getOrNull(1)?.toIntOrNull() ?: 1
        val year = dateComponents.getOrNull(2)?.toIntOrNull() ?: 1970
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.YEAR, year)

        // For "9:30 X" the hour is 9, and the text after the colon is cut at the first space to
        // give minute 30. Bad parts become 0.
        val timeComponents = time.split(":")
        val timeHour = timeComponents.getOrNull(0)?.toIntOrNull() ?: 0
        val timeMinute = timeComponents.getOrNull(1)?.split(" ")?.first()?.toIntOrNull() ?: 0
        val zoneAbbreviation = time.split(" ").last()
        // The parsed hour is set as hour of day (0 to 23), not as a 12-hour value.
        calendar.set(Calendar.HOUR_OF_DAY, timeHour)
        calendar.set(Calendar.MINUTE, timeMinute)

        // An abbreviation that matches no enum value falls back to Eastern.
        val timezone = DOSCareersTimezone.values().find { it.abbreviation == zoneAbbreviation } ?: DOSCareersTimezone.Eastern
        // Offset hours become raw-offset millis, e.g. -5 gives -18,000,000. The first zone ID with
        // that raw offset and no daylight time is used, and UTC is used if none match.
        val zones = TimeZone.getAvailableIDs(timezone.offset * 60 * 60 * 1000)
        val zone = zones.firstOrNull { !TimeZone.getTimeZone(it).useDaylightTime() } ?: "UTC"
        calendar.timeZone = TimeZone.getTimeZone(zone)
        return calendar
    }

    private fun addMarker(event:RecruitmentEvent)
    {
        // This returns until the map is ready, and after one marker has been added.
        if ((null == this.m_GoogleMap) || (this.m_MarkerAdded)) {
            return
        }

        // A missing or non-numeric latitude or longitude leaves the map without a marker, and
        // m_MarkerAdded stays false.
        val latitude = (event.latitude ?: return).toDoubleOrNull() ?: return
        val longitude = (event.longitude ?: return).toDoubleOrNull() ?: return

        if (!Utilities.isValidLocation(latitude, longitude)) {
            return
        }

        val location = LatLng(latitude, longitude)
        this.m_GoogleMap?.addMarker(MarkerOptions().title(event.event_name).position(location))
        // The flag is set only after a marker has actually been added.
        this.m_MarkerAdded = true
        moveMapCameraToInitialPosition(location)
    }

    private fun moveMapCameraToInitialPosition(latLng:LatLng)
    {
        val cameraPosition = CameraPosition.Builder()
            .target(latLng)
            .zoom(15f)
            .build()
        this.m_GoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }
}
