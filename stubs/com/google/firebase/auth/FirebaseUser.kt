// Stand-in for com.google.firebase.auth.FirebaseUser and AuthResult: the signed-in user and the
// result of a sign-in.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)
