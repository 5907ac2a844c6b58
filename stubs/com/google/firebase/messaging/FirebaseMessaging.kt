// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): topic
// (un)subscriptions succeed at once and are remembered in subscribedTopics.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    private val topics = LinkedHashSet<String>()

    /** The topics subscribed to now (read by tests as the server's view). */
    val subscribedTopics: Set<String>
        get() = synchronized(topics) { topics.toSet() }

    fun subscribeToTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.add(topic) }
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
