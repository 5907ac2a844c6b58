package gov.lanvotro.apps.android.DOSCareers.tools

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import org.json.JSONObject

/**
 * A class housing utility static functions
 */
class Utilities {

    /**
     * In regionToDiplomatPhotoStorageUrl, spaces and hyphens both become underscores, e.g. "East
     * Asia-Pacific" gives "diplomatPhotos/East_Asia_Pacific.jpg".
     */
    companion object {

        /**
         * @param   regionName  The name of the region for which to generate the URL
         * @return  The storage URL pointing to the JPEG associated with the given region name
         */
        fun regionToDiplomatPhotoStorageUrl(regionName: String): String =
            "diplomatPhotos/${regionName.replace(" ", "_").replace("-", "_")}.jpg"

        /**
         * @param   latitude    The latitude to check
         * @param   longitude   The longitude to check
         * @return  Whether both coordinates can be converted to a location string
         */
        fun isValidLocation(latitude: Double, longitude: Double): Boolean {
            // Location.convert rejects NaN and values outside -180..180, and any exception counts
            // as invalid. Both values use the same range, so a latitude of 100 passes.
            return try {
                Location.convert(latitude, Location.FORMAT_DEGREES)
                Location.convert(longitude, Location.FORMAT_DEGREES)
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Launches an external intent after alerting the user to that fact.
         *
         * @param   context Context
         * @param   url     The URL to open
         */
        fun openExternalLink(context: Context, url: String) {
            // Nothing opens until the user taps OK. Cancel, back or a tap outside only closes the
            // dialog.
            AlertDialog.Builder(context)
                .setMessage("This will open an external link in your browser. Would you like to proceed?")
                .setPositiveButton("OK", { dialog, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    dialog.dismiss()
                })
                .setNegativeButton("Cancel", { dialog, _ ->
                    dialog.dismiss()
                })
                .setCancelable(true)
                .show()
        }

        /**
         * A function used to convert the RemoteConfig string date received into a Long date.
         *
         * @param   key             The RemoteConfigJSONKey whose data should be parsed
         * @param   payloadObject   The JSONObject containing the RemoteConfig JSON data
         * @return  A Long representing the String date corresponding to the receiver key that was received from RemoteConfig
         */
        fun getRemoteConfigDate(key: RemoteConfigJSONKey, payloadObject: JSONObject): Long? {
            // A missing key yields no date text, so parsing fails and the method returns null.
            val dateString = payloadObject.optString(key.key)
            return try {
                REMOTE_CONFIG_DATE_FORMAT.parse(dateString).time
            } catch (e: Exception) {
                // Failures are reported, not thrown, so callers must treat null as an unreadable
                // date.
                ErrorManager.handleError(this::class.java, e)
                null
            }
        }
    }
}
