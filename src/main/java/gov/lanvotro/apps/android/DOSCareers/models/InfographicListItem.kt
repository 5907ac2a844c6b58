/*
 * One infographic entry whose fields all default to null, so any subset may be supplied.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InfographicListItem (
    val title: String? = null,    // Optional value.
    val subtitle: String? = null, // Optional value.
    val text: String? = null,
    val number: Int? = null       // Optional value.
) : Serializable
