package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * textResId, link and imageResId are each optional and may be null.
 */
data class Resource(
    val id: String,
    val title: String,
    @StringRes
    val textResId: Int?,
    val link: String?,
    @DrawableRes
    val imageResId: Int?
): Serializable
