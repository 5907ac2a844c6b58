// Stand-in for com.google.android.gms.maps.GoogleMap and its UiSettings: keeps the markers and the
// camera position, and passes info-window clicks on. Nothing is drawn. The stand-in is the
// device: a test reads markers / cameraPosition and taps an info window with clickInfoWindow.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    private val markerList = ArrayList<Marker>()
    private var infoWindowClickListener: OnInfoWindowClickListener? = null

    val uiSettings = UiSettings()

    /** The markers added so far, in order. */
    val markers: List<Marker>
        get() = markerList.toList()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options.title, options.position)
        markerList.add(marker)
        return marker
    }

    /** Removes all markers. */
    fun clear() = markerList.clear()

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.applyTo(cameraPosition)
    }

    /** Moves at once; there is no animation here. */
    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.applyTo(cameraPosition)
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    /** A tap on the info window of this marker. */
    fun clickInfoWindow(marker: Marker) {
        infoWindowClickListener?.onInfoWindowClick(marker)
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }
}

class UiSettings internal constructor() {
    var isZoomControlsEnabled = true
    var isZoomGesturesEnabled = true
    var isMapToolbarEnabled = true
}
