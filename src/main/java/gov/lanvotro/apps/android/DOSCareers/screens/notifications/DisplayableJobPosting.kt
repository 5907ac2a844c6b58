/*
 * Holds one posting for the notifications list; its topic groups it under a header, and read
 * controls the unread marker.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic

data class DisplayableJobPosting (
    //region Properties
    val id: String,
    val description: String,
    val pubDate: String,
    val title: String,
    var topic: PushNotificationTopic,
    var read: Boolean = false
    //endregion
)
