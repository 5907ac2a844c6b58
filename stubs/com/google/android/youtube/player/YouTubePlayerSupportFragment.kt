// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (on AndroidX): shows
// a plain empty view; initialize hands out a player, on the main thread, whose cueVideo reports the
// video as loaded to its PlayerStateChangeListener.
package com.google.android.youtube.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** Each call hands out a new player. */
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        val player = Player()
        Handler(Looper.getMainLooper()).post { listener.onInitializationSuccess(this, player, false) }
    }

    private class Player : YouTubePlayer {
        private var listener: YouTubePlayer.PlayerStateChangeListener? = null
        private var released = false

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener?) {
            this.listener = listener
        }

        /** Reports the video as loaded, later on the main thread; a released player does nothing. */
        override fun cueVideo(videoId: String?) {
            if (released) return
            Handler(Looper.getMainLooper()).post {
                if (!released) listener?.onLoaded(videoId)
            }
        }

        override fun release() {
            released = true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): YouTubePlayerSupportFragment = YouTubePlayerSupportFragment()
    }
}
