package gov.lanvotro.apps.android.DOSCareers

import android.app.NotificationManager
import com.google.firebase.messaging.FirebaseMessaging
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.management.FirebaseDatabaseStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest : AppTest() {

    @Test
    fun startSignsInReadsTheDatabaseAndAppliesRemoteConfig() {
        waitFor {
            appManager.status == FirebaseDatabaseStatus.OK && appManager.getAppSettingInBackground("dateOfRel") != null &&
                inBackground { appManager.getRemotePushSettings() }.size == 5
        }
        assertEquals("2.2", appManager.getAppSettingInBackground("ver"))
        assertEquals("9/30/2030", appManager.getAppSettingInBackground("dateOfRel"))
        val topics = inBackground { appManager.getRemotePushSettings() }
        assertEquals(5, topics.size)
        assertTrue(topics.all { it.value == "1" })
        waitFor { PushNotificationTopic.ALL_TOPICS.topicName in FirebaseMessaging.getInstance().subscribedTopics }
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(notificationManager.getNotificationChannel(app.getString(R.string.notification_channel_id)))
    }

    private fun gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager.getAppSettingInBackground(key: String) =
        inBackground { getAppSetting(key) }?.value
}
