/*
 * Callback that SessionPlayActivity implements to start screen casting.
 */
package com.rendalor.h2.ui.course.play

interface SessionPlayListener {
    /**
     * 开始推屏
     */
    fun startSmartScreen()
}
