// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult: the reason a player
// or thumbnail view failed to initialize. Initialization never fails here, so it has no values.
package com.google.android.youtube.player

enum class YouTubeInitializationResult
