package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Serializable because CareerTrack holds a list of these.
 */
data class CareerTrackVideo(
        val Id: String,
        val Title: String?,
        val ThumbnailUrl: String?
) : Serializable
