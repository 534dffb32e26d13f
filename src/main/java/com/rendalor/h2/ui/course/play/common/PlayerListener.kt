/*
 * Callbacks that ActionPlayer sends to its listeners. Each has an empty default, so an implementer
 * overrides only what it needs.
 */
package com.rendalor.h2.ui.course.play.common

interface PlayerListener {
    fun onCountdownWarning() {}
    fun onRemainTimeChanged(remainTime: String, remainingMs: Long) {}
    fun onReadyChanged(ready: Boolean) {}
    fun onSessionFinished() {}
    fun onActionFinished() {}
    fun onActionCompleted() {}
    fun onPlayStarted() {}
    fun onFirstPlay() {}
}
