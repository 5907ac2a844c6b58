// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig, older
// API). fetch reads the server values from stubs/data/remote-config.json, or the file named by the
// system property "stubs.remoteconfig": a JSON object mapping each parameter name to its string value.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {

    private var defaults: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var active: Map<String, String> = emptyMap()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaults(defaults: Map<String, Any>) {
        this.defaults = defaults.mapValues { it.value.toString() }
    }

    /** Every fetch reads the file (no caching); a file that can't be read fails the task. */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        return try {
            val json = JSONObject(File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE)).readText())
            fetched = json.keys().asSequence().associateWith { json.get(it).toString() }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    /** Makes the last fetched values active; false when nothing was fetched since. */
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        active = values
        fetched = null
        return true
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    companion object {
        const val FILE_PROPERTY = "stubs.remoteconfig"
        const val DEFAULT_FILE = "stubs/data/remote-config.json"

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
