/*
 * Handles incoming Firebase Cloud Messaging messages. A data message with a non-null "id" entry
 * posts a notification that opens NotificationsSectionActivity, with the id as its intent action.
 * It then fetches job postings through AppManager and passes every posting item's guid to
 * cleanUpJobPostingTable. Messages with no data or no usable id are only logged.
 */
package gov.lanvotro.apps.android.DOSCareers.messaging

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.database.DataSnapshot
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.notifications.NotificationsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync

class PushNotificationService : FirebaseMessagingService() {

    /**
     * Every notification uses this one id, so a new message replaces any notification from this
     * service that is still showing.
     */
    private val NOTIFICATION_ID = 1
    private val JOB_POSTINGS_MESSAGE = "New job postings are available."
    private val NOTIFICATION_TITLE = "DOS Careers"

    /**
     * A null message only logs "From: null" and does nothing else.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        ErrorManager.logToConsole(javaClass, "From: ${remoteMessage?.from}")
        remoteMessage?.let { message ->
            if (message.data.isNotEmpty()) {
                message.data?.let { data ->
                    if (data.containsKey("id")) {
                        val id = data["id"]
                        if (id != null) {
                            // The notification payload's body wins; data-only messages fall back
                            // to the fixed job-postings text.
                            val messageBody = message.notification?.body ?: JOB_POSTINGS_MESSAGE
                            showNotification(applicationContext, messageBody, id)

                            // The job-postings refresh runs for every message with an id, whatever
                            // topic that id names.
                            AppManager.getInstance(applicationContext).getData(RequestType(RequestSource.JOB_POSTINGS, null),
                                object : DataManagerListener {

                                    override fun onGotData(dataSnapshot: DataSnapshot?) {
                                        doAsync {
                                            // Collects guids from all postings into one flat list.
                                            // For example, postings whose items hold guids a, b
                                            // and c give [a, b, c].
                                            val activeJobPostingGUID = ArrayList<String>()
                                            dataSnapshot?.let {
                                                for (posting in dataSnapshot.children) {
                                                    val records = posting.child("items")
                                                    val guidNodes = records.children
                                                    val guids = ArrayList<String>()
                                                    for (guidNode in guidNodes) {
                                                        // An item with no guid child has a null value, which
                                                        // toString turns into the string "null" in the list.
                                                        guids.add(guidNode?.child("guid")?.value.toString())
                                                    }
                                                    activeJobPostingGUID.addAll(guids)
                                                }
                                            } ?: return@doAsync

                                            AppManager.getInstance(applicationContext).cleanUpJobPostingTable(activeJobPostingGUID)

                                        }
                                    }
                                }, true)
                        }
                    }
                }
            }
        }
    }

    private fun topicName(topicId: String) = PushNotificationTopic.values().find { it.topicName == topicId }?.displayName

    private fun showNotification(context: Context, message: String, topicId: String) {
        // The topic id travels as the intent action for the opened activity to read.
        val intent = Intent(context.applicationContext, NotificationsSectionActivity::class.java)
        intent.action = topicId
        val builder = NotificationCompat.Builder(context.applicationContext, context.getString(R.string.notification_channel_id))
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(NOTIFICATION_TITLE)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle()
                    .bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
        val notificationManager = NotificationManagerCompat.from(context.applicationContext)
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }
}
