/*
 * At startup this turns on offline persistence for the Firebase Realtime Database, starts signing
 * the user in through AppManager and registers the notification channel. Only after sign-in
 * succeeds does it read the whole database root once. It then sets AppManager's status to OK or
 * INVALID, applies remote configs, restores the previously selected diplomat and requests events,
 * in that order. A failed sign-in skips the whole download chain, but the notification channel is
 * still created.
 */
package gov.lanvotro.apps.android.DOSCareers

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.StrictMode

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.FirebaseDatabaseStatus
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.tools.management.UserManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Firebase accepts this setting only before any other use of the database instance, so it
        // has to come before sign-in can trigger a read.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        // The download is chained to the sign-in callback so the root read runs only for a
        // signed-in user.
        AppManager.getInstance(this).signInUser(object : UserManagerListener {
            override fun onUserSignedIn(user: FirebaseUser) {
                downloadFirebaseDatabase()
            }

            override fun onUserSignInFailed() {
                // NO OP
            }

        })
        // Sign-in is asynchronous, so this usually runs before either callback fires, whatever the
        // sign-in outcome.
        createNotificationChannel()
    }

    /**
     * Asks AppManager for the EVENTS data and only logs how many children arrived; a null snapshot
     * logs the count as "null".
     */
    fun getEvents() {
        AppManager.getInstance(this).getData(RequestType(RequestSource.EVENTS, null),
            object : DataManagerListener {
                override fun onGotData(dataSnapshot: DataSnapshot?) {
                    ErrorManager.logToConsole(javaClass, "Downloaded ${dataSnapshot?.childrenCount} events")
                }
            }, true)
    }

    private fun downloadFirebaseDatabase() {
        doAsync {
            val database = FirebaseDatabase.getInstance()
            val rootReference = database.reference

            // A single-value listener fires once and then detaches, so later database changes do
            // not rerun this setup chain.
            rootReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    AppManager.getInstance(this@MainApplication).status = FirebaseDatabaseStatus.INVALID
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // An empty root counts as INVALID, the same status a cancelled read gets.
                    AppManager.getInstance(this@MainApplication).status =
                        if (dataSnapshot.hasChildren()) FirebaseDatabaseStatus.OK else FirebaseDatabaseStatus.INVALID
                    // These three steps run even when the status was just set to INVALID.
                    AppManager.getInstance(this@MainApplication).applyRemoteConfigs()
                    AppManager.getInstance(this@MainApplication).loadPreviousSelectedDiplomat()
                    getEvents()
                }
            })
        }
    }

    private fun enableStrictMode() {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build()
        )
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .detectLeakedRegistrationObjects()
                .penaltyLog()
                .build()
        )
    }

    // Creates the notification channel for Android 8.0 and above
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this and post
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_name)
            val descriptionText = getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // This id must match the one PushNotificationService gives NotificationCompat.Builder,
            // or notifications posted on API 26 and later are not shown.
            val channel = NotificationChannel(getString(R.string.notification_channel_id),
                    name, importance).apply {
                description = descriptionText
            }
            val notificationManager: NotificationManager =
                    getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
