package com.rendalor.h2.ui.course.play.widget

import android.media.AudioManager
import android.view.Window

/**
 * Callbacks for player gestures. Vertical drags are passed as per-move deltas measured against the
 * value captured on touch-down, and a final call has isReset true and delta 0.
 */
interface GestureControlListener {
    
    /**
     * 是否允许手势控制
     */
    fun isGestureEnabled(): Boolean
    
    /**
     * 调整音量
     * @param delta 位移变化量
     * @param audioManager 音频管理器
     * @param startVolume 初始音量
     * @param isReset 滑动是否已结束
     */
    fun adjustVolume(delta: Float, audioManager: AudioManager, startVolume: Int, isReset: Boolean)
    
    /**
     * 调整亮度
     * @param delta 位移变化量
     * @param window Window对象
     * @param startBrightness 初始亮度
     * @param isReset 滑动是否已结束
     */
    fun adjustBrightness(delta: Float, window: Window, startBrightness: Float, isReset: Boolean)
    
    /**
     * 单击事件
     */
    fun onSingleTap()
    
    /**
     * 双击事件
     */
    fun onDoubleTap()
    
    /**
     * 手势结束
     */
    fun onGestureEnd()
}
