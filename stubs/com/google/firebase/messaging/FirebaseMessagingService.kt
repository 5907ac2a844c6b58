// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service the app extends
// to receive pushes. A test hands a push to it by calling onMessageReceived(RemoteMessage(...)).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}
}
