// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): anonymous sign-in succeeds
// at once with a user holding a generated uid.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    /** Signs in a new anonymous user, or keeps the one already signed in. */
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString().replace("-", ""))
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
