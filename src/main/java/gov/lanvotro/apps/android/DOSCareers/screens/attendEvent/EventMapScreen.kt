/*
 * Shows recruitment events as markers on a Google map inside a child SupportMapFragment. The map
 * arrives through onMapReady and the events arrive through onGotEvents. Either can come first, so
 * populateUI is called from onViewCreated, onMapReady and onGotEvents, and it draws only once the
 * map, the events and the view all exist. A drawing runs one second later: it clears old markers,
 * adds one marker per event that has a valid location, and fits the camera to those markers. Each
 * marker's tag is its event's index, which the info window click uses to open that event's detail
 * screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.tools.Utilities
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager

class EventMapScreen : Fragment(), OnMapReadyCallback, RecruitmentEventsListener {

	/**
	 * Set in onMapReady; until then populateUI returns without drawing.
	 */
	private var m_GoogleMap: GoogleMap? = null
	/**
	 * Set by onGotEvents; marker tags are indexes into this list, so it must be the list the
	 * current markers were drawn from.
	 */
	private var m_Events: List<RecruitmentEvent>? = null

	/**
	 * Becomes true only when a delayed drawing finishes; while it is false, onMapReady asks for
	 * another drawing.
	 */
	internal var m_EventsLoaded = false
	private var m_GeoCoder: Geocoder? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Keeps this fragment instance, and so its fields, across configuration changes.
		retainInstance = true
		activity?.let {
			m_GeoCoder = Geocoder(activity!!)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.event_map_view, container, false)

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		ErrorManager.logToConsole("MAP", "View Created calling populate UI")

		// Add the map fragment only if it isn't there yet
		if (childFragmentManager.findFragmentById(R.id.mapContainer) == null) {
			val map = SupportMapFragment.newInstance()
			childFragmentManager.beginTransaction().replace(R.id.mapContainer, map).commit()
			// The map is delivered later to onMapReady on this fragment.
			map.getMapAsync(this)
		} else {
			// A restored map fragment holds a new map, which is asked for and needs its markers.
			m_EventsLoaded = false
			(childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment).getMapAsync(this)
		}

		// Returns at once if the map or the events are still missing; the later callback draws
		// instead.
		populateUI()
	}

	override fun onMapReady(googleMap: GoogleMap) {
		m_GoogleMap = googleMap

		ErrorManager.logToConsole("MAP", "Map ready")

		// Once the fragment is detached, no drawing or map setup is done.
		if (activity == null)
			return

		if(!m_EventsLoaded) {
			ErrorManager.logToConsole("MAP", "Events loaded = false")
			ErrorManager.logToConsole("MAP", "OnMapReady calling populate UI")
			populateUI()
		}

		// This runs right away, while the drawing queued by populateUI runs one second later, so a
		// fit to markers overrides this start position.
		moveMapCameraToInitialPosition()

		m_GoogleMap?.uiSettings?.isZoomControlsEnabled = false
		m_GoogleMap?.uiSettings?.isZoomGesturesEnabled = true

		// Tags are set in addMarker; a marker without an Int tag, or a detached fragment, makes
		// the click do nothing.
		m_GoogleMap?.setOnInfoWindowClickListener { marker ->
			// Marker’s tag value represents the index of the associated event
			val eventIndex = marker.tag as Int? ?: return@setOnInfoWindowClickListener
			val event = m_Events?.get(eventIndex) ?: return@setOnInfoWindowClickListener
			val parentActivity = parentActivity ?: return@setOnInfoWindowClickListener
			AppManager.getInstance(parentActivity).viewClicked(AnalyticsManager.Action.EVENT_SELECTED, event.event_name)
			parentActivity.changeFragment(EventDetailScreen.newInstance(event.ID))
		}
	}

	/**
	 * This may come before or after the map is ready.
	 */
	override fun onGotEvents(events: List<RecruitmentEvent>) {
		ErrorManager.logToConsole("MAP", "Got events")
		m_Events = events
		ErrorManager.logToConsole("MAP", "OnGot Events calling populate UI")
		populateUI()
	}

	/**
	 * Needs the map, the events and the view; the work is posted on the view and runs 1000 ms
	 * later.
	 */
	private fun populateUI() {
		val map = m_GoogleMap ?: return
		ErrorManager.logToConsole("MAP", "Map is not null")
		val events = m_Events ?: return
		ErrorManager.logToConsole("MAP", "m_Events is not null")
		val view = view ?: return

		view.postDelayed({
			// Markers of an earlier drawing go first, so no event is drawn twice.
			map.clear()
			var markerAdded = false
			val latLngBounds = LatLngBounds.Builder()
			events.forEachIndexed { index, recruitmentEvent ->
				if(addMarker(index, recruitmentEvent, latLngBounds))
					markerAdded = true
			}
			// Without this check, build() would fail with no included points; with no valid
			// locations, the camera stays at its start position.
			if (markerAdded) {
				val eventMapView = this@EventMapScreen.view ?: return@postDelayed
				// Padding is 10% of the width, so a 1080 px wide view gets 108 px.
				val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(),
						eventMapView.width, eventMapView.height, (eventMapView.width * 0.10).toInt())
				map.animateCamera(cameraUpdate)
			}
			// Set even when no marker was added, so onMapReady does not redraw an empty result.
			m_EventsLoaded = true
			ErrorManager.logToConsole("MAP", "Events loaded = true")
		}, 1000)
	}



	/**
	 * Returns true only when both coordinate strings parse as doubles and
	 * Utilities.isValidLocation accepts them; a null or "abc" latitude returns false and leaves
	 * the bounds untouched.
	 */
	internal fun addMarker(index: Int, event: RecruitmentEvent, builder: LatLngBounds.Builder):Boolean {

		event.latitude?.toDoubleOrNull()?.let { latitude ->
			event.longitude?.toDoubleOrNull()?.let { longitude ->
				if(Utilities.isValidLocation(latitude, longitude)) {
					val location = LatLng(latitude, longitude)
					val marker = m_GoogleMap?.addMarker(MarkerOptions().title(event.event_name).position(location))
					marker?.tag = index
					builder.include(location)
					return true
				}
			}
		}
		return false
	}


	/**
	 * Jumps to a fixed center, then animates the zoom to level 3.
	 */
	private fun moveMapCameraToInitialPosition() {
		val center = CameraUpdateFactory.newLatLng(LatLng(37.09024, -95.712891))
		val zoom = CameraUpdateFactory.zoomTo(3f)

		m_GoogleMap?.moveCamera(center)
		m_GoogleMap?.animateCamera(zoom)

	}

}
