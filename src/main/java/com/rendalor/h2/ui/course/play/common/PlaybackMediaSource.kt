/*
 * Holds a media source with its audio file path and mutable audio playing and error flags.
 */
package com.rendalor.h2.ui.course.play.common

import com.google.android.exoplayer2.source.MediaSource

data class PlaybackMediaSource(
    val mediaSource: MediaSource,
    val audioFilePath: String = "",
    var isAudioPlaying: Boolean = false,
    var audioPlaybackError: Boolean = false
)
