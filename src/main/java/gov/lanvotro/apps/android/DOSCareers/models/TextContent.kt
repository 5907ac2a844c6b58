package gov.lanvotro.apps.android.DOSCareers.models

/**
 * Unlike most models here, this is not Serializable.
 */
data class TextContent(val type: ContentType, val order: Int, val line: String)
