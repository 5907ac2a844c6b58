// Stand-in for the YouTube Android Player API's player interface
// (com.google.android.youtube.player.YouTubePlayer) with the listener types the app implements.
// Nothing is played here: a cued video is reported as loaded.
package com.google.android.youtube.player

interface YouTubePlayer {

    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)

    fun cueVideo(videoId: String?)

    fun release()

    /** What can set up a player: YouTubePlayerSupportFragment. */
    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, errorReason: YouTubeInitializationResult)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String?)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(errorReason: ErrorReason?)
    }

    enum class ErrorReason
}
