/*
 * Serializable career track with its videos and area; only title, videos and area are required,
 * and iconResource defaults to null.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class CareerTrack(
        val title: String,
        val subtitle: String?,
        val caption: String?,
        val description: String?,
        val infoUrl: String?,
        val iconResource: Int? = null,
        val videos: List<CareerTrackVideo>,
        val area: CareerTrackArea
) : Serializable
