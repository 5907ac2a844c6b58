package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic

import java.io.Serializable

/**
 * Empty-string defaults give a no-argument constructor; Topic stays mutable after construction.
 */
data class FirebaseJobPosting (
    val guid : String = "",
    val description : String = "",
    val link : String = "",
    val pubDate : String = "",
    val title : String = "",
    var topic: PushNotificationTopic = PushNotificationTopic.ALL_TOPICS
) : Serializable {

    // A posting is usable only when title, date and description are all present
    val isValid : Boolean
        get() {
            // Whitespace-only values count as missing; guid and link are never checked.
            return !title.isBlank() && !pubDate.isBlank() && !description.isBlank()
        }
}
