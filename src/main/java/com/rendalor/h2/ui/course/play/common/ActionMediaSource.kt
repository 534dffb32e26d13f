package com.rendalor.h2.ui.course.play.common

import com.rendalor.h2.model.Action
import com.rendalor.plugin.droidassist.LogTransform

/**
 * One action's video plus the audio clips that run over it; position counts down from the action's
 * play time to 0.
 */
data class ActionMediaSource(
    private val action: Action,
    private val index: Int,
    @ActionType private val actionType: Int,
    private val videoSource: PlaybackMediaSource,
    private val audioSources: List<PlaybackMediaSource>?
) {
    private var finished = false
    private var synced = false
    private var currentSource: PlaybackMediaSource? = null
    private var position: Long = action.playTime
    fun getAction(): Action {
        return action
    }

    fun getIndex(): Int {
        return index
    }

    fun getActionType(): Int {
        return actionType
    }

    fun getVideoSource(): PlaybackMediaSource {
        return videoSource
    }

    fun getAudioSources(): List<PlaybackMediaSource>? {
        return audioSources
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    fun getPosition(): Long {
        return position
    }

    fun setCurrentSource(currentSource: PlaybackMediaSource?) {
        this.currentSource = currentSource
    }

    fun getCurrentSource(): PlaybackMediaSource? {
        return currentSource
    }

    fun findAudioSourceForPosition(): PlaybackMediaSource? {
        // Time already played, e.g. playTime 30000 and position 12000 give 18000, matched exactly
        // against clip starts.
        val actionPosition = action.playTime - position
        return audioSources?.find {
            it.getMediaSource().mediaItem.clippingProperties.startPositionMs == actionPosition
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
            LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionMediaSource.audioSourceByStartPositionMs(long)", "SessionPlayActivity", "audioSourceByStartPositionMs()--startPositionMs:${it.getMediaSource().mediaItem.clippingProperties.startPositionMs}")
            if (positionMs >= it.getMediaSource().mediaItem.clippingProperties.startPositionMs) {
                preSource = it
            }
        }
        if (preSource != null) {
            val startPositionMs = positionMs - preSource!!.getMediaSource().mediaItem.clippingProperties.startPositionMs
            LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionMediaSource.audioSourceByStartPositionMs(long)", "SessionPlayActivity", "audioSourceByStartPositionMs()--audioStartPositionMs:$startPositionMs")
            return Pair(preSource!!, startPositionMs)
        }
        return null
    }

    /**
     * 是否时间类型片段
     */
    fun isTimed(): Boolean {
        return isTimedType()
    }

    fun isTimedType(): Boolean {
        // Types 0 and 4 are the untimed ones; every other value counts as timed.
        return !(actionType == 0 || actionType == 4)
    }

    fun getPreviousIndex(): Int {
        return index - 1
    }

    fun isTypeOne(): Boolean {
        return actionType == 1
    }

    fun isTypeThree(): Boolean {
        return actionType == 3
    }

    /**
     * Flags the current clip, and every clip in any action sharing its audio file path, as failed,
     * and ends this action's audio.
     */
    fun syncWithSources(mediaSources: List<ActionMediaSource>) {
        val currentSource = currentSource
        currentSource?.setAudioPlaybackError(true)
        synced = true
        mediaSources.forEach {
            val audioSources = it.getAudioSources()
            audioSources?.forEach { source ->
                if (getCurrentSource()?.getAudioFilePath() == source.getAudioFilePath()) {
                    source.setAudioPlaybackError(true)
                }
            }
        }
    }

    fun markIfLastSource() {
        // Also true when both are null, which only happens with no audio list.
        if (audioSources?.lastOrNull() == currentSource) {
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
        } else synced || audioSources.last().isAudioPlaybackError()
    }

    fun isReadyToPlay(): Boolean {
        // Untimed actions need only the finished flag; timed ones also need the countdown at 0 and
        // audio done.
        return if (actionType == 0 || actionType == 4) {
            finished
        } else finished && position == 0L && isComplete()
    }

    fun restartAt(positionMs: Long) {
        audioSources?.forEach {
            it.setAudioPlaying(false)
        }
        // E.g. playTime 30000 and seek to 5000 leave 25000 to play; finished and synced are
        // cleared so readiness is reached again.
        position = action.playTime - positionMs
        finished = false
        synced = false
    }
}
