/*
 * Serializable video entry with a required id, an optional title and an optional thumbnail URL.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class CareerTrackVideo(
        val id: String,
        val title: String?,
        val thumbnailUrl: String?
) : Serializable
