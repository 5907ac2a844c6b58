// Stand-in for com.google.firebase.database.DatabaseReference: a path in the JSON tree.
package com.google.firebase.database

class DatabaseReference internal constructor(path: List<String>) : Query(path, null, false, null) {

    /** Takes one segment or a whole "a/b/c" path. */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(path + pathString.split("/").filter { it.isNotEmpty() })
}
