/*
 * Serializable infographic with optional text and title plus its item list; @Keep stops code
 * shrinking from stripping it.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Infographic (
    val text: String?,
    val title: String?,
    val infographicItems: List<InfographicListItem>
) : Serializable
