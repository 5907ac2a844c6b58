package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Every field defaults to null, so an item may omit any value.
 */
@Keep
data class InfographicListItem (
    val Title: String? = null,    // Optional value.
    val Subtitle: String? = null, // Optional value.
    val Text: String? = null,
    val Number: Int? = null       // Optional value.
) : Serializable
