// Stand-in for com.google.android.gms.maps.model.Marker: a marker on the GoogleMap stand-in, with
// its title, position and the tag the app attaches.
package com.google.android.gms.maps.model

class Marker internal constructor(val title: String?, val position: LatLng?) {
    var tag: Any? = null
}
