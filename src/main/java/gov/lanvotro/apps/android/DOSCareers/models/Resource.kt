package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * TextResourceId, ExternalLink and ImageResourceId are each optional and may be null.
 */
data class Resource(
    val Id: String,
    val Title: String,
    @StringRes
    val TextResourceId: Int?,
    val ExternalLink: String?,
    @DrawableRes
    val ImageResourceId: Int?
): Serializable
