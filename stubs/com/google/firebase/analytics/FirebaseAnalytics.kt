// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): each call
// writes one Log.d line with the tag "FirebaseAnalytics" instead of sending it to a server.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** Logs e.g. "logEvent select_content {content_type=quiz_started, item_id=}", keys sorted. */
    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ", "{", "}") { "$it=${params.get(it)}" } ?: "{}"
        Log.d(TAG, "logEvent $name $text")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        Log.d(TAG, "setCurrentScreen $screenName $screenClassOverride")
    }

    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val ITEM_ID = "item_id"
    }

    companion object {
        const val TAG = "FirebaseAnalytics"

        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
