// Stand-in for com.google.firebase.messaging.RemoteMessage: one push (sender, data payload and
// optional notification payload), with a public constructor so a test can make one.
package com.google.firebase.messaging

class RemoteMessage @JvmOverloads constructor(
    val from: String?,
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null
) {
    class Notification(val body: String?)
}
