// Stand-in for com.google.firebase.database.ValueEventListener: the callback of a database read.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
