// Stand-in for com.google.android.youtube.player.YouTubeThumbnailView: an ImageView whose
// initialize hands a YouTubeThumbnailLoader to its listener, on the main thread.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

class YouTubeThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    fun initialize(developerKey: String?, listener: OnInitializedListener) {
        val loader = object : YouTubeThumbnailLoader {
            // This does nothing here, while the real loader fetches the video's thumbnail into the
            // view.
            override fun setVideo(videoId: String?) {}
            override fun release() {}
        }
        Handler(Looper.getMainLooper()).post { listener.onInitializationSuccess(this, loader) }
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(view: YouTubeThumbnailView, loader: YouTubeThumbnailLoader)
        fun onInitializationFailure(view: YouTubeThumbnailView, result: YouTubeInitializationResult)
    }
}
