package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic

/**
 * Topic decides which section a posting is listed under. Read controls the unread marker.
 */
internal data class DisplayableJobPosting (
    //region Properties
    val Id: String,
    val Description: String,
    val PubDate: String,
    val Title: String,
    var Topic: PushNotificationTopic,
    var Read: Boolean = false
    //endregion
)
