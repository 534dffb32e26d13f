/*
 * Operations a player panel exposes: showing an action, a title, a seek preview and the play
 * state, plus control and lifecycle events.
 */
package com.rendalor.h2.ui.course.play.widget

import com.rendalor.h2.model.Action

interface PlayerPanelCallback {

  fun showAction(action: Action)

  fun showTitle(title: String)

  fun showOrHideSeekToView(show: Boolean, index: Int = 0)

  fun setPlayingState(isPlaying: Boolean)

  fun onShowControl()

  fun onHideControl()

  fun onReset()

  fun onRelease()
}
