package com.rendalor.h2.ui.course.play.common

import com.rendalor.h2.model.Action
import com.rendalor.plugin.droidassist.LogTransform

/**
 * One action's video plus the audio clips that run over it; countdown counts down from the action's
 * play time to 0.
 */
data class ActionMediaSource(
    val action: Action,
    val index: Int,
    @ActionType val actionType: Int,
    val videoSource: PlaybackMediaSource,
    val audioSources: List<PlaybackMediaSource>?
) {
    var isFinished = false
    private var synced = false
    private var mediaSet = false
    var audioSource: PlaybackMediaSource? = null
    var countdown: Long = action.playTime

    fun findAudioSourceForPosition(): PlaybackMediaSource? {
        // Time already played, e.g. playTime 30000 and countdown 12000 give 18000, matched exactly
        // against clip starts.
        val actionPosition = action.playTime - countdown
        return audioSources?.find {
            it.mediaSource.mediaItem.clippingProperties.startPositionMs == actionPosition
        }
    }

    /**
     * Returns the last clip, in list order, starting at or before positionMs, with the offset into
     * it; e.g. starts 0 and 10000 at 15000 give the second clip and 5000. Null on no clips or
     * positionMs 0.
     */
    fun audioSourceByStartPositionMs(positionMs: Long): Pair<PlaybackMediaSource, Long>? {
        if (audioSources.isNullOrEmpty() || positionMs == 0L) {
            return null
        }
        var preSource: PlaybackMediaSource? = null
        audioSources.forEach {
            LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionMediaSource.audioSourceByStartPositionMs(long)", "SessionPlayActivity", "audioSourceByStartPositionMs()--startPositionMs:${it.mediaSource.mediaItem.clippingProperties.startPositionMs}")
            if (positionMs >= it.mediaSource.mediaItem.clippingProperties.startPositionMs) {
                preSource = it
            }
        }
        if (preSource != null) {
            val startPositionMs = positionMs - preSource!!.mediaSource.mediaItem.clippingProperties.startPositionMs
            LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionMediaSource.audioSourceByStartPositionMs(long)", "SessionPlayActivity", "audioSourceByStartPositionMs()--audioStartPositionMs:$startPositionMs")
            return Pair(preSource!!, startPositionMs)
        }
        return null
    }

    /**
     * 是否时间类型片段
     */
    val isTimed: Boolean
        get() = isTimedType

    // Types 0 and 4 are the untimed ones; every other value counts as timed.
    val isTimedType: Boolean
        get() = !(actionType == 0 || actionType == 4)

    val previousIndex: Int
        get() = index - 1

    val isTypeOne: Boolean
        get() = actionType == 1

    val isTypeThree: Boolean
        get() = actionType == 3

    /**
     * Flags the current clip, and every clip in any action sharing its audio file path, as failed,
     * and ends this action's audio.
     */
    fun syncWithSources(mediaSources: List<ActionMediaSource>) {
        val currentSource = audioSource
        currentSource?.audioPlaybackError = true
        synced = true
        mediaSources.forEach {
            val audioSources = it.audioSources
            audioSources?.forEach { source ->
                if (audioSource?.audioFilePath == source.audioFilePath) {
                    source.audioPlaybackError = true
                }
            }
        }
    }

    fun markIfLastSource() {
        // Also true when both are null, which only happens with no audio list.
        if (audioSources?.lastOrNull() == audioSource) {
            synced = true
        }
    }

    /**
     * 音频是否结束了
     */
    private fun isComplete(): Boolean {
        // With no audio, the audio side is always done.
        return if (audioSources == null || audioSources.isEmpty()) {
            true
        } else synced || audioSources.last().audioPlaybackError
    }

    fun isReadyToPlay(): Boolean {
        // Untimed actions need only the isFinished flag; timed ones also need the countdown at 0 and
        // audio done.
        return if (actionType == 0 || actionType == 4) {
            isFinished
        } else isFinished && countdown == 0L && isComplete()
    }

    /** The act's media is set on the player (restartAt) and its video has not ended. */
    fun isReady(): Boolean = mediaSet && !isFinished

    fun restartAt(positionMs: Long) {
        audioSources?.forEach {
            it.isAudioPlaying = false
        }
        // E.g. playTime 30000 and seek to 5000 leave 25000 to play; isFinished and synced are
        // cleared so readiness is reached again.
        countdown = action.playTime - positionMs
        isFinished = false
        synced = false
        mediaSet = true
    }
}
