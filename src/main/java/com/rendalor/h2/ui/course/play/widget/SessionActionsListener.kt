/*
 * Receives requests for the next action or for a specific listed action.
 */
package com.rendalor.h2.ui.course.play.widget

import com.rendalor.h2.ui.course.play.common.ActionMediaSource

interface SessionActionsListener {

  fun onNextAct()

  fun onActClick(mediaSource: ActionMediaSource)
}
