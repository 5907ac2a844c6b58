// Stand-in for com.google.firebase.database.Query: ordering and filtering of a location's
// children, answered once from the JSON tree on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

open class Query internal constructor(
    internal val path: List<String>,
    // The child whose value orders the children; null orders them by key.
    private val orderChild: String?,
    private val filtered: Boolean,
    private val equalValue: String?
) {

    fun orderByKey(): Query = Query(path, null, false, null)

    fun orderByChild(path: String): Query = Query(this.path, path, false, null)

    /** Keeps the children whose ordering value (the key with orderByKey) is this string. */
    fun equalTo(value: String?): Query = Query(path, orderChild, true, value)

    /** There is no local cache here, so this changes nothing. */
    fun keepSynced(keepSynced: Boolean) {}

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = try {
            DataSnapshot(path.lastOrNull(), select(FirebaseDatabase.readTree()))
        } catch (e: Exception) {
            val error = DatabaseError("Unable to read the database: $e")
            Handler(Looper.getMainLooper()).post { listener.onCancelled(error) }
            return
        }
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    private fun select(root: Any?): Any? {
        val node = DataSnapshot.walk(root, path)
        // Without orderByChild or equalTo the children are already in key order.
        if (orderChild == null && !filtered || node !is Map<*, *> && node !is List<*>) return node

        var entries = DataSnapshot(null, node).children.map { it.key!! to it.value }
        if (orderChild != null) {
            val segments = orderChild.split("/").filter { it.isNotEmpty() }
            entries = entries.sortedWith(Comparator { a, b ->
                compareByValue(DataSnapshot.walk(a.second, segments), DataSnapshot.walk(b.second, segments))
                    .takeIf { it != 0 } ?: FirebaseDatabase.KEY_ORDER.compare(a.first, b.first)
            })
            if (filtered) entries = entries.filter { DataSnapshot.walk(it.second, segments) == equalValue }
        } else {
            entries = entries.filter { it.first == equalValue }
        }
        return entries.toMap(LinkedHashMap()).ifEmpty { null }
    }

    /** Value order of orderByChild: missing, false, true, numbers, strings (as text), objects. */
    private fun compareByValue(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when (v) {
            null -> 0
            false -> 1
            true -> 2
            is Number -> 3
            is String -> 4
            else -> 5
        }
        val ra = rank(a)
        val rb = rank(b)
        return when {
            ra != rb -> ra.compareTo(rb)
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is String && b is String -> a.compareTo(b)
            else -> 0
        }
    }
}
