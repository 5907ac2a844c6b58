// Stand-in for com.google.android.gms.maps.OnMapReadyCallback: receives the map of a SupportMapFragment.
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
