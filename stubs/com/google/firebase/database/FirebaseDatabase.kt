// Stand-in for the Firebase Realtime Database entry point (com.google.firebase.database.FirebaseDatabase).
// The whole tree is a JSON file, read anew at each query: stubs/data/database.json, or the file
// named by the system property "stubs.database".
package com.google.firebase.database

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File

class FirebaseDatabase private constructor() {

    /** The root of the tree. */
    val reference: DatabaseReference
        get() = DatabaseReference(emptyList())

    /** There is no local cache here, so this changes nothing. */
    fun setPersistenceEnabled(isEnabled: Boolean) {}

    companion object {
        const val FILE_PROPERTY = "stubs.database"
        const val DEFAULT_FILE = "stubs/data/database.json"

        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        /**
         * Reads the JSON file as plain values: objects become maps (children in key order),
         * arrays lists, integers Long, other numbers Double. Nulls and empty objects or arrays
         * are left out, as the database stores no empty nodes. Throws when the file can't be read.
         */
        internal fun readTree(): Any? {
            val file = File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE))
            return toPlain(JSONTokener(file.readText()).nextValue())
        }

        private fun toPlain(json: Any?): Any? = when (json) {
            is JSONObject -> {
                val map = LinkedHashMap<String, Any>()
                json.keys().asSequence().sortedWith(KEY_ORDER).forEach { key ->
                    toPlain(json.get(key))?.let { map[key] = it }
                }
                map.ifEmpty { null }
            }
            is JSONArray -> {
                val list = ArrayList<Any?>()
                for (i in 0 until json.length()) list.add(toPlain(json.get(i)))
                if (list.all { it == null }) null else list
            }
            is Int, is Long -> (json as Number).toLong()
            is Number -> json.toDouble()
            JSONObject.NULL -> null
            else -> json
        }

        /** Key order: keys that are 32-bit integers first, by number; then the rest as text. */
        internal val KEY_ORDER = Comparator<String> { a, b ->
            val na = a.toIntOrNull()
            val nb = b.toIntOrNull()
            when {
                na != null && nb != null -> na.compareTo(nb)
                na != null -> -1
                nb != null -> 1
                else -> a.compareTo(b)
            }
        }
    }
}
