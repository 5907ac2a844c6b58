package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Serializable, so nested types such as the videos and area must be too.
 */
data class CareerTrack(
        val Title: String,
        val Subtitle: String?,
        val Caption: String?,
        val Description: String?,
        val InfoUrl: String?,
        val IconResource: Int? = null,
        val Videos: List<CareerTrackVideo>,
        val Area: CareerTrackArea
) : Serializable
