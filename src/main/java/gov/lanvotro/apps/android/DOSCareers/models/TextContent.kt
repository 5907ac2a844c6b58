package gov.lanvotro.apps.android.DOSCareers.models

/**
 * Unlike most models here, this is not Serializable.
 */
data class TextContent(val Type: ContentType, val Order: Int, val Line: String)
