// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (older API with
// developer mode). The settings change nothing here: every fetch reads the server file.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {

    class Builder {
        fun setDeveloperModeEnabled(enabled: Boolean): Builder = this

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
