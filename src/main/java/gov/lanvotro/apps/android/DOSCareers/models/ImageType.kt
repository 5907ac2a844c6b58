/*
 * Image categories, each carrying the string matched against the Images table's ImageType column.
 */
package gov.lanvotro.apps.android.DOSCareers.models

enum class ImageType(val typeName: String) {
    FLAG("flag"),
    LOCATION("location"),
    DIPLOMAT("diplomat"),
    YOUTUBE_VIDEO_THUMBNAIL("youtubeVideo")
}
