/*
 * Gathers the check-change, player, seek, mirror, actions, media-controller, pre-download,
 * progress and audio-focus listeners into one contract for the session play screen, and adds what
 * it must answer: an animation for a given anim type, showing or hiding loading, handling back,
 * and whether the player is locked.
 */
package com.rendalor.cn.module.course.play.session

import android.view.animation.Animation
import android.widget.CompoundButton
import com.rendalor.cn.module.course.play.RendaLorPlayer
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.cn.module.course.practice.PreDownloadFragment
import com.rendalor.h2.components.smartscreen.ProgressListener
import com.rendalor.h2.util.YogaAudioFocusManager

interface SessionPlayView : CompoundButton.OnCheckedChangeListener, RendaLorPlayer.PlayerListener,
    IntervalProgressBar.OnSeekListener, PlayMirrorView.MirrorCallback, SessionActionsView.ActionsCallback,
    YogaMediaController.ControlListener, PreDownloadFragment.PreDownloadListener, ProgressListener,
    YogaAudioFocusManager.AudioFocusListener {
    fun getAnimation(animType: Enum<PlayerViewAnim.Anim>): Animation
    fun showLoading(show: Boolean)
    fun onBackClick()
    fun isPlayerLocked(): Boolean
}
