package com.rendalor.h2.ui.course.play.common

import com.google.android.exoplayer2.source.MediaSource

/**
 * Pairs a media source with its audio file state; audioFilePath defaults to empty when there is no
 * separate audio.
 */
internal data class PlaybackMediaSource(
    val mediaSource: MediaSource,
    val audioFilePath: String = "",
    var audioPlaying: Boolean = false,
    var audioPlaybackError: Boolean = false
)
