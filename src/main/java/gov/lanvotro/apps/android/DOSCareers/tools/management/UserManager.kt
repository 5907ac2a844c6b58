/*
 * Wraps the shared FirebaseAuth instance: getCurrentUser reads its current user directly, and
 * signIn starts an anonymous sign-in whose completion calls one listener method.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class UserManager {

    private var CurrentUser: FirebaseUser? = null

    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()

	fun getCurrentUser(): FirebaseUser? {
		return mAuth.currentUser
	}

    fun signIn(listener: UserManagerListener) {
        mAuth.signInAnonymously().addOnCompleteListener {
            if (it.isSuccessful) {
				val currentUser = mAuth.currentUser
                // A successful task can still leave currentUser null, so that case also reports
                // failure.
                if (currentUser != null) {
                    listener.onUserSignedIn(currentUser)
                } else {
                    listener.onUserSignInFailed()
                }
            } else {
                listener.onUserSignInFailed()
            }
        }
    }
}
