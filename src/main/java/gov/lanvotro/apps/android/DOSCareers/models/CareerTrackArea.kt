package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Serializable because CareerTrack holds it.
 */
data class CareerTrackArea(
        val Key: String,
        val Name: String
) : Serializable
