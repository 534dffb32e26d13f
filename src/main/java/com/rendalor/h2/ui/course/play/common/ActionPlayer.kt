/*
 * Plays a course as a sequence of items, each with a video source and optional audio clips, on two
 * ExoPlayer instances kept in step. A TickTimer counts the current item's countdown down on its
 * own handler thread, loads the next audio clip when the position reaches it, and once a second
 * reports remaining time to listeners. For timed items, video and audio player events start or
 * stop that countdown. Those events and the per-second check call advance, which records the
 * finished action, notifies listeners and loads the next item through playWithIndex. Only the
 * constructor's index and later playWithIndex calls change the current item.
 */
package com.rendalor.h2.ui.course.play.common

import com.rendalor.cn.module.music.BackMusicManager
import com.rendalor.cn.utils.CrashReportUtils
import com.rendalor.cn.utils.DurationFormatter
import com.rendalor.h2.model.Action
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.plugin.droidassist.LogTransform
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.evvavo.http.scheduler.RxScheduler
import java.util.concurrent.atomic.AtomicBoolean

class ActionPlayer(
    val videoPlayer: SimpleExoPlayer,
    private val audioPlayer: SimpleExoPlayer,
    index: Int,
    private val sessionMediaSource: SessionMediaSource
) {
    /**
     * Read once from persistent storage, defaulting to true; the write of false on first play does
     * not change it for this instance.
     */
    private val firstPlayPending = PersistenceUtils.getBoolean("first_play_session", true)
    /**
     * Starts true and is cleared by the first READY of a timed item. That READY reports
     * onReadyChanged(true) and every later one reports false. Nothing here sets it back, and until
     * it is cleared a play-when-ready change does not start the countdown.
     */
    private val pendingReady = AtomicBoolean(true)
    /**
     * Set only by advance when it leaves item 0 on a first-ever run, and consumed by the next
     * timed READY.
     */
    private val firstPlaySession = AtomicBoolean(false)
    private val timer: TickTimer by lazy { TickTimer() }
    private val listeners = mutableListOf<PlayerListener>()
    private var musicPlaying = true
    /**
     * Keyed by each finished timed item's previous index, so replaying an item overwrites its
     * entry and getPlayedCount counts distinct items.
     */
    private val playedActions : MutableMap<Int, Action> = mutableMapOf()
    var session: ActionMediaSource = sessionMediaSource.playItems[index]
        private set
    val player: SimpleExoPlayer get() = videoPlayer

    fun setMusicPlaying(playing: Boolean) {
        musicPlaying = playing
    }

    fun isMusicPlaying(): Boolean {
        return musicPlaying
    }

    fun getPlayedCount(): Int = playedActions.size

    init {
        // Runs on the timer's handler thread, not the main thread. The countdown always drops by a
        // fixed 100 ms because setSpeed shortens the tick interval instead: at speed 2 ticks
        // arrive every 50 ms, so 1000 ms of countdown pass in 500 ms of wall time.
        timer.onTick = {
            session.countdown -= 100L

            if (session.countdown < 0L) {
                session.countdown = 0L
            }

            session.findAudioSourceForPosition()?.also {
                if (it.isAudioPlaying.not()) {
                    it.isAudioPlaying = true
                    session.audioSource = it
                    LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$1.invoke()", TAG, "onCuntDown()--playTime:${session.action.playTime}--countdown:${session.countdown}--startPositionMs:${it.mediaSource.mediaItem.clippingProperties.startPositionMs}")
                    RxScheduler.main().scheduleDirect {
                        audioPlayer.setMediaSource(it.mediaSource)
                        audioPlayer.prepare()
                    }
                }
            }
        }

        // Fires every tenth tick and only acts for timed items. It hops to the main thread before
        // checking readiness and before touching listeners.
        timer.onSecond = {
            if (session.isTimedType) {
                RxScheduler.main().scheduleDirect {
                    if (session.isReadyToPlay()) {
                        advance()
                    }

                    listeners.forEach {
                        val remainTime = getRemainTime()
                        val remainString = DurationFormatter.formatDuration(remainTime.first)
                        // Because this runs once per tick second, the warning fires on the single
                        // second whose formatted remainder reads "00:03".
                        if (remainString == "00:03") it.onCountdownWarning()
                        it.onRemainTimeChanged(remainString, remainTime.second)
                    }
                }
            }
        }

        videoPlayer.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)

                LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$3.onPlaybackStateChanged(int)", TAG, "onPlaybackStateChanged()--videoPlayer：$state")

                when (state) {
                    Player.STATE_READY -> {
                        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$3.onPlaybackStateChanged(int)", TAG, "state_ready()--currentPosition:${videoPlayer.currentPosition}")

                        // Untimed items never drive the countdown or the ready and first-play
                        // callbacks.
                        if (session.isTimedType) {
                            if (videoPlayer.isPlaying) {
                                startCountdown()
                            } else {
                                stopCountdown()
                            }

                            val ready = pendingReady.getAndSet(false)
                            listeners.forEach {
                                it.onReadyChanged(ready)
                            }

                            // getAndSet makes the first-play callback fire at most once, on the
                            // READY that follows the paused load set up in advance.
                            if (firstPlaySession.getAndSet(false)) {
                                PersistenceUtils.putBoolean("first_play_session", false)
                                listeners.forEach {
                                    it.onFirstPlay()
                                }
                            }
                        }
                    }

                    Player.STATE_ENDED -> {
                        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$3.onPlaybackStateChanged(int)", TAG, "videoPlayerEnded()")
                        // The item can only advance once isReadyToPlay agrees, which also depends
                        // on the audio side finishing.
                        session.isFinished = true
                        if (session.isReadyToPlay()) {
                            advance()
                        }
                    }

                }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$3.onPlayWhenReadyChanged(boolean,int)", TAG, "onPlayWhenReadyChanged()--playWhenReady:$playWhenReady--reason:$reason--windowIndex:${session.index}")
                if (playWhenReady) {
                    if (isMusicPlaying()) {
                        BackMusicManager.getInstance().resume()
                    }
                    // Resumes the countdown only after the first timed READY, so the countdown
                    // cannot start before the item is loaded.
                    if (pendingReady.get().not()) {
                        startCountdown()
                    }
                } else {
                    BackMusicManager.getInstance().pause()
                    stopCountdown()
                }
            }
        })

        audioPlayer.addListener(object : Player.EventListener {

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)

                // Checked on every audio state change. On an error the session resyncs its sources
                // against the full item list and keeps going.
                val exo = audioPlayer.playerError
                if (exo != null) {
                    exo.printStackTrace()
                    CrashReportUtils.reportException(exo)
                    session.syncWithSources(sessionMediaSource.playItems)
                }

                LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$4.onPlaybackStateChanged(int)", TAG, "onPlaybackStateChanged()--audioPlayer：$state--error:${exo?.message}")

                when (state) {
                    Player.STATE_ENDED -> {
                        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer$4.onPlaybackStateChanged(int)", TAG, "audioPlayerEnded()")
                        // The mark is made before the readiness check so that the last clip ending
                        // can complete the item.
                        session.markIfLastSource()
                        if (session.isReadyToPlay()) {
                            advance()
                        }
                    }
                }
            }
        })
    }

    private fun advance() {
        // Type 4 ends the whole session: it stops the timer, notifies listeners and loads no next
        // item.
        if (session.actionType == 4) {
            stopCountdown()
            listeners.forEach { it.onSessionFinished() }
            return
        }

        if (session.isTimedType) {
            playedActions[session.previousIndex] = session.action
            if (session.isTypeThree) {
                listeners.forEach { it.onActionCompleted() }
            }
            listeners.forEach { it.onActionFinished() }
        }

        // Leaving item 0 on a first-ever run loads item 1 paused. Its READY then persists the flag
        // and fires onFirstPlay.
        val autoPlay = if (session.index == 0 && firstPlayPending) {
            firstPlaySession.set(true)
            false
        } else {
            true
        }

        playWithIndex(session.index + 1, autoPlay = autoPlay)
    }

    /**
     * Play-when-ready is set before the sources are assigned and prepared. onPlayStarted fires
     * only after prepare, so listeners see the new session.
     */
    fun playWithIndex(index: Int, startPositionMs: Long = 0, autoPlay: Boolean = true) {
        session = sessionMediaSource.playItems[index]
        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer.playWithIndex(int,long,boolean)", TAG, "playWithIndex()--$session")
        setPlayWhenReady(autoPlay)
        setMediaSource(startPositionMs)
        prepare()
        listeners.forEach { it.onPlayStarted() }
    }

    fun seekTo(index: Int, currentTime: Long) {
        val action = sessionMediaSource.actions[index]
        // For example, with playTime 30000 and currentTime 10000 playback starts 20000 ms into the
        // video.
        val startPositionMs = action.playTime - currentTime //动作时长减去当前时间得到视频的开始位置
        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer.seekTo(int,long)", TAG, "seekTo()--index:$index--time:$currentTime--playTime:$startPositionMs")
        // Action i corresponds to play item i + 1.
        playWithIndex(index + 1, startPositionMs)
    }


    fun addListener(listener: PlayerListener) {
        // Re-adding an existing listener moves it to the end of the list, so it is never notified
        // twice and is notified last.
        listeners.remove(listener)//重新排列监听器顺序
        listeners.add(listener)
    }

    fun getProgressPoints(): Pair<LongArray, Long> {
        // Holds the cumulative end time of every action except the last. For play times 10, 20 and
        // 30 it gives points [10, 30] and a total of 60. At least one action is needed, or the
        // array size would be negative.
        val points = LongArray(sessionMediaSource.actions.size - 1)
        var time = 0L
        var totalTime = 0L
        repeat(sessionMediaSource.actions.size) {
            val action = sessionMediaSource.actions[it]
            time += action.playTime
            totalTime += action.playTime

            if (it < sessionMediaSource.actions.size - 1) {
                points[it] = time
            }
        }
        return Pair(points, totalTime)
    }

    /**
     * Returns the countdown and the play time elapsed across the session. For actions of 10000 and
     * 20000 ms, previousIndex 1 and countdown 5000, the second value is 10000 + 15000 = 25000.
     * Each call also retries pending downloads.
     */
    private fun getRemainTime(): Pair<Long, Long> {
        var elapsedTime = 0L
        sessionMediaSource.actions.forEachIndexed { index, action ->
            if (index < session.previousIndex) {
                elapsedTime += action.playTime
            }
        }

        val remainTime = session.countdown
        val remainPlayTime = elapsedTime + (session.action.playTime - session.countdown)
        sessionMediaSource.retryPendingDownload()
        return Pair(remainTime, remainPlayTime)
    }

    fun startCountdown() {
        timer.start()
    }

    fun stopCountdown() {
        timer.stop()
    }

    /**
     * Only the video player receives these attributes and handles audio focus.
     */
    fun applyAudioAttributes(handleAudioFocus: Boolean) {
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()
        videoPlayer.setAudioAttributes(attributes, handleAudioFocus)
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        videoPlayer.playWhenReady = playWhenReady
        audioPlayer.playWhenReady = playWhenReady
    }

    fun setVolume(volume: Float) {
        videoPlayer.volume = volume
        audioPlayer.volume = volume
    }

    fun setMediaSource(startPositionMs: Long) {
        LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer.setMediaSource(long)", TAG, "setMediaSource()--startPositionMs:${startPositionMs}--index:${session.index}")

        /**
         * 更新Window对应的音视频开始位置记录
         */
        session.restartAt(startPositionMs)
        videoPlayer.setMediaSource(session.videoSource.mediaSource, startPositionMs)

        // The second value of the pair is the offset into the chosen clip. Marking the clip as
        // playing stops onTick from loading it again.
        val audioPair = session.audioSourceByStartPositionMs(startPositionMs)
        if (audioPair != null) {
            audioPair.first.isAudioPlaying = true
            session.audioSource = audioPair.first
            LogTransform.d("com.rendalor.h2.ui.course.play.common.ActionPlayer.setMediaSource(long)", TAG, "setMediaSource()--playTime:${session.action.playTime}--countdown:${session.countdown}--startPositionMs:${audioPair.first.mediaSource.mediaItem.clippingProperties.startPositionMs}")
            audioPlayer.setMediaSource(audioPair.first.mediaSource, audioPair.second)
        }

        // Untimed items keep the audio player silent.
        if (session.isTimedType.not()) {
            if (audioPlayer.isPlaying) {
                audioPlayer.pause()
            }
        } else {
            // The remaining time is pushed immediately, so listeners don't wait for the next
            // one-second tick after a seek or item change.
            listeners.forEach {
                val remainTime = getRemainTime()
                val remainString = DurationFormatter.formatDuration(remainTime.first)
                it.onRemainTimeChanged(remainString, remainTime.second)
            }
        }
    }

    fun prepare() {
        videoPlayer.prepare()
        // The audio player is prepared only when the item has audio sources.
        if (session.audioSources != null) {
            audioPlayer.prepare()
        }
    }

    fun setSpeed(speed: Float) {
        val playbackParameters = PlaybackParameters(speed)
        // The timer speed changes with the players, so the countdown tracks the media rate.
        timer.setSpeed(speed)
        videoPlayer.setPlaybackParameters(playbackParameters)
        audioPlayer.setPlaybackParameters(playbackParameters)
    }

    fun play() {
        videoPlayer.play()
        audioPlayer.play()
    }

    fun pause() {
        videoPlayer.pause()
        audioPlayer.pause()
    }

    fun release() {
        videoPlayer.release()
        audioPlayer.release()
        stopCountdown()
    }

    val playbackState: Int
        get() = videoPlayer.playbackState

    fun isPlaying(): Boolean {
        // Counts as playing if either player is playing.
        return videoPlayer.isPlaying || audioPlayer.isPlaying
    }

    val playTime: Long
        get() = session.action.playTime
    /**
     * Despite the name, this is the time elapsed in the current item. For playTime 30000 and
     * countdown 12000 it is 18000.
     */
    val remainingTime: Long
        get() = playTime - session.countdown

    companion object {
        private const val TAG = "SessionPlayActivity"
    }
}
