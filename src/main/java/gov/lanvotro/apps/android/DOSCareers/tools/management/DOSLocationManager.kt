/*
 * Wraps the platform LocationManager and Geocoder. It reads the last cached network position and
 * turns a position into addresses. Both lookups catch their failures, report them to ErrorManager
 * and return null.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

class DOSLocationManager(context: Context) {

    private val m_LocationManager: LocationManager
    private val m_Geocoder: Geocoder

    init {

        // LocationManager comes from the application context, while the Geocoder uses the context
        // as passed.
        m_LocationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        m_Geocoder = Geocoder(context)
    }

    fun getLastLocation() : Location? {
        var location: Location? = null

        try {

            // Only the network provider is asked, and a null result means no fix is cached.
            location = m_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        } catch (ex: SecurityException) {

            // A missing location permission lands here, so the method returns null.
            ErrorManager.handleError(this.javaClass, ex)
        }

        return location
    }

    fun getAddressFromLocation(location: Location) : List<Address>? {
        var addresses: List<Address>? = null

        try {

            // Asks for at most 10 matches and blocks the calling thread during the lookup.
            addresses = m_Geocoder.getFromLocation(location.latitude, location.longitude, 10)

        } catch (ex: Exception) {
            // Any failure yields null, whereas a lookup that finds nothing may return an empty
            // list.
            ErrorManager.handleError(this.javaClass, ex)
        }

        return addresses
    }

}
