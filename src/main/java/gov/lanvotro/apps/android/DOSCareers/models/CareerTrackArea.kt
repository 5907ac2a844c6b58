/*
 * Serializable pair of a key and a display name for a track's area.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class CareerTrackArea(
        val key: String,
        val name: String
) : Serializable
