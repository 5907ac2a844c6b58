// Stand-ins for com.google.firebase.database.DatabaseError (a failed read, passed to onCancelled)
// and DatabaseException (thrown by DataSnapshot.getValue(Class) when a value doesn't fit a field).
package com.google.firebase.database

class DatabaseError internal constructor(val message: String)

class DatabaseException(message: String) : RuntimeException(message)
