/*
 * Receives signIn's result: the signed-in user, or a bare failure signal.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import com.google.firebase.auth.FirebaseUser

interface UserManagerListener {
	fun onUserSignedIn(user: FirebaseUser)
	fun onUserSignInFailed()
}
