package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Infographic (
    val Text: String?,
    val Title: String?,
    val InfographicItems: List<InfographicListItem>
) : Serializable
