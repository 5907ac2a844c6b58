// Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader: loads a video's thumbnail
// into a YouTubeThumbnailView. No thumbnails can be had here, so the view keeps its image.
package com.google.android.youtube.player

interface YouTubeThumbnailLoader {
    fun setVideo(videoId: String?)
    fun release()
}
