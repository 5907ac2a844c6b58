/*
 * Robolectric tests of what MainApplication's start leaves behind: the AppManager database status,
 * the settings and remote push settings, the topic subscription and the notification channel. Each
 * test waits for the first start. Some then call restart or app.onCreate again and check what a
 * later start keeps, rewrites or marks INVALID.
 */
package gov.lanvotro.apps.android.DOSCareers

import android.app.NotificationManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.management.FirebaseDatabaseStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest : AppTest() {

    /**
     * Room reads must run off the main thread, so every setting is read through inBackground.
     */
    private fun setting(key: String) = inBackground { appManager.getAppSetting(key) }?.value

    /**
     * The first start counts as done once the status is OK, dateOfRel is stored and exactly five
     * remote push settings exist.
     */
    private fun waitForFirstStart() = waitFor {
        appManager.status == FirebaseDatabaseStatus.OK && setting("dateOfRel") != null &&
            inBackground { appManager.getRemotePushSettings() }.size == 5
    }

    @Test
    fun startSignsInReadsTheDatabaseAndAppliesRemoteConfig() {
        waitForFirstStart()
        assertEquals("2.2", setting("ver"))
        assertEquals("9/30/2030", setting("dateOfRel"))
        assertTrue(inBackground { appManager.getRemotePushSettings() }.all { it.value == "1" })
        // Subscribing finishes after the start returns, so the topic list is polled rather than
        // checked once.
        waitFor { PushNotificationTopic.ALL_TOPICS.topicName in FirebaseMessaging.getInstance().subscribedTopics }
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(notificationManager.getNotificationChannel(app.getString(R.string.notification_channel_id)))
    }

    @Test
    fun laterStartKeepsTheTopicSettingsAndSavesTheVersionAgain() {
        waitForFirstStart()
        inBackground {
            appManager.saveSetting(AppSetting(PushNotificationTopic.STUDENT_INTERNSHIPS.topicName, "0"))
            appManager.saveSetting(AppSetting("ver", "1.0"))
        }
        // After restart, ver is written back as 2.2 while the topic's stored 0 survives.
        restart()
        waitFor { setting("ver") == "2.2" }
        assertEquals("0", setting(PushNotificationTopic.STUDENT_INTERNSHIPS.topicName))
    }

    @Test
    fun emptyOrUnreadableDatabaseMarksTheStatusInvalid() {
        waitForFirstStart()
        val empty = File.createTempFile("database", ".json").apply { writeText("{}") }
        try {
            // There are two failing sources: an empty JSON object and a path with no file. After
            // each one, clearing the property and starting again must bring the status back to OK,
            // so the next case starts from a working read.
            for (file in listOf(empty.path, "missing/database.json")) {
                System.setProperty(FirebaseDatabase.FILE_PROPERTY, file)
                app.onCreate()
                waitFor { appManager.status == FirebaseDatabaseStatus.INVALID }
                System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
                app.onCreate()
                waitFor { appManager.status == FirebaseDatabaseStatus.OK }
            }
        } finally {
            System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
            empty.delete()
        }
    }
}
