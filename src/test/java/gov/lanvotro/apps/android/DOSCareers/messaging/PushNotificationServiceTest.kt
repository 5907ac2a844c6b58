/*
 * Calls PushNotificationService.onMessageReceived directly with built RemoteMessage objects. It
 * then checks the shadowed NotificationManager, the activity the notification starts, and the job
 * postings AppManager keeps.
 */
package gov.lanvotro.apps.android.DOSCareers.messaging

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.screens.notifications.NotificationsSectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest : AppTest() {

    @Test
    fun aPushPostsANotificationThatOpensTheListAndDropsUnreadPostingsNoLongerListed() {
        // Before any push, two postings are stored as deleted and one as read.
        inBackground {
            appManager.markJobPostingsAsDeleted(listOf(JobPosting("withdrawn"), JobPosting("fso-2030-01")))
            appManager.markJobPostingsAsRead(listOf(JobPosting("withdrawn-read")))
        }
        val service = Robolectric.setupService(PushNotificationService::class.java)
        val system = app.getSystemService(NotificationManager::class.java)
        val manager = shadowOf(system)
        // A message with data but no notification part posts nothing.
        service.onMessageReceived(RemoteMessage("/topics/allTopics", mapOf("topic" to "x")))
        assertEquals(0, manager.size())

        // A notification part yields exactly one notification on a channel that exists, with the
        // body as its text.
        service.onMessageReceived(RemoteMessage("/topics/allTopics", mapOf("id" to "foreignServiceOfficer"),
            RemoteMessage.Notification("New officer postings")))
        val notification = manager.allNotifications.single()
        assertNotNull(system.getNotificationChannel(notification.channelId))
        assertEquals("New officer postings", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        notification.contentIntent.send()
        assertEquals(NotificationsSectionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // observeForever gives the LiveData an observer so it produces a value. The expected ids
        // show the unread "withdrawn" gone, while "fso-2030-01" and the read "withdrawn-read"
        // stay.
        val stored = appManager.getJobPostingsFromDatabase().also { it.observeForever {} }
        waitFor { stored.value?.map { it.id } == listOf("fso-2030-01", "withdrawn-read") }
    }
}
