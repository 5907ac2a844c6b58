// Stand-in for com.google.android.gms.maps.CameraUpdateFactory and CameraUpdate: each update turns
// the map's current camera position into the new one.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

class CameraUpdate internal constructor(internal val applyTo: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {

    private const val MAX_ZOOM = 21f

    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.zoom) }

    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.target, zoom) }

    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in width x height pixels less
     * the padding on each side (Web Mercator, 256 px wide world at zoom 0). With no room left the
     * zoom stays as it is.
     */
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate { current ->
        val sw = bounds.southwest
        val ne = bounds.northeast
        val center = LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2)
        val spanX = abs(ne.longitude - sw.longitude) / 360
        val spanY = abs(mercatorY(ne.latitude) - mercatorY(sw.latitude))
        val roomX = (width - 2 * padding).toDouble()
        val roomY = (height - 2 * padding).toDouble()
        val zoom = if (roomX <= 0 || roomY <= 0) current.zoom else min(
            min(log2(roomX / (256 * spanX)), log2(roomY / (256 * spanY))),
            MAX_ZOOM.toDouble()
        ).toFloat()
        CameraPosition(center, zoom)
    }

    private fun mercatorY(latitude: Double): Double {
        val phi = latitude.coerceIn(-85.0, 85.0) * PI / 180
        return (1 - ln(tan(phi) + 1 / cos(phi)) / PI) / 2
    }
}
