/*
 * A base control view that follows a Player and keeps a self-rescheduling progress tick running
 * while the view is visible and attached. setPlayer moves the single PlayerListener from the old
 * player to the new one and refreshes. The listener reruns the tick on state, play-when-ready,
 * is-playing, discontinuity and timeline events. The tick reposts itself every 1000 ms until the
 * view is hidden or detached or the player reaches ENDED or IDLE, and detaching removes any
 * pending post. Subclasses hook in through the open methods.
 */
package com.rendalor.h2.ui.course.play.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.Player

open class DefaultPlayerControlView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned only through setPlayer; code that reads it must run after that, which refreshState
     * checks with isInitialized.
     */
    protected lateinit var player: Player
        private set

    protected var updateProgressAction: Runnable? = null
        private set
    protected var onAttachedToWindow = false
        private set
    protected var mShowBufferingSpinner = false
        private set
    private val playerListener = PlayerListener()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // One Runnable instance is reused so that removeCallbacks can cancel exactly the pending
        // tick.
        updateProgressAction = Runnable { updateProgressAndSchedule() }
    }

    open fun updateProgressAndSchedule() {
        if (!isControllerShown() || !isAttachedToWindow) {
            return
        }

        // Pending posts are removed first, so this method never leaves more than one tick queued.
        removeCallbacks(updateProgressAction)
        // A tick is posted while playing, or while not playing but in BUFFERING or READY (for
        // example, when paused); it stops in ENDED or IDLE.
        val playbackState = player.playbackState

        //播放中延迟更新progress
        if (player.isPlaying) {
            postDelayed(updateProgressAction, 1000)
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            postDelayed(updateProgressAction, 1000)
        }
    }

    open fun updateIfShown() {
        if (!isControllerShown() || isAttachedToWindow) {
            return
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachedToWindow = true
        refreshState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onAttachedToWindow = false
        // Stops the tick loop; it starts again through refreshState on the next attach.
        removeCallbacks(updateProgressAction)
    }

    fun setPlayer(player: Player) {
        // Setting the same player again returns early, so the listener is never added twice.
        if (::player.isInitialized) {
            if (this.player === player) {
                return
            }
            this.player.removeListener(playerListener)
        }
        this.player = player

        player.addListener(playerListener)
        refreshState()
    }

    private fun refreshState() {
        if (!::player.isInitialized) {
            return
        }

        updateIfShown()
        updateProgress()
    }

    open fun setBufferingSpinnerShown(showBufferingSpinner: Boolean) {
        mShowBufferingSpinner = showBufferingSpinner
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both stop the tick.
     */
    private fun isControllerShown(): Boolean {
        return visibility == VISIBLE
    }

    fun show() {
        visibility = VISIBLE
    }

    private fun updateProgress() {
        updateProgressAndSchedule()
    }

    /**
     * Each of the three event groups can restart the tick, either directly or through
     * updateProgress, which calls the same method.
     */
    private inner class PlayerListener : Player.EventListener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED
                )
            ) {
                updateIfShown()
            }
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED
                )
            ) {
                updateProgressAndSchedule()
            }
            if (events.containsAny(
                    Player.EVENT_POSITION_DISCONTINUITY,
                    Player.EVENT_TIMELINE_CHANGED
                )
            ) {
                updateProgress()
            }
        }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun canShowController(): Boolean {
        return false
    }

    open fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {}

    open fun onRepeatModeChanged(repeatMode: Int) {}

}
