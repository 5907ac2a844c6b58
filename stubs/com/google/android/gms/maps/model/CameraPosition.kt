// Stand-in for com.google.android.gms.maps.model.CameraPosition and its Builder: where the map
// camera points and its zoom level.
package com.google.android.gms.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(location: LatLng): Builder = apply { target = location }

        fun zoom(zoom: Float): Builder = apply { this.zoom = zoom }

        fun build(): CameraPosition = CameraPosition(target, zoom)
    }
}
