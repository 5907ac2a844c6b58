// Stand-in for com.google.android.gms.maps.model.MarkerOptions: title and position of a marker to add.
package com.google.android.gms.maps.model

class MarkerOptions {
    var title: String? = null
        private set
    var position: LatLng? = null
        private set

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
}
