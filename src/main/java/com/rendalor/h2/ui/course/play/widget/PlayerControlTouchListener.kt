/*
 * Turns touches on a player view into gesture callbacks. Each event first goes to a
 * GestureDetector for single and double taps. Vertical drags are then measured by hand and sent as
 * volume changes on the right half of the screen or brightness changes on the left. Volume and
 * brightness are read once at finger down and passed unchanged with every step. Lifting the finger
 * sends a final zero-delta call marked as ended, then onGestureEnd.
 */
package com.rendalor.h2.ui.course.play.widget

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import kotlin.math.abs

class PlayerControlTouchListener(
    private val context: Context,
    private val listener: GestureControlListener
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
    
    /**
     * The detector reports back to this same object, so onSingleTapConfirmed and onDoubleTap below
     * are its callbacks.
     */
    private val gestureDetector = GestureDetector(context, this)
    
    /**
     * Both lazy values are first read at the first finger down while gestures are enabled, so the
     * context must be an Activity or that touch throws a ClassCastException.
     */
    private val windowLazy = lazy { (context as Activity).window }
    private val audioManagerLazy = lazy { 
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager 
    }
    
    private val window: Window get() = windowLazy.value
    private val audioManager: AudioManager get() = audioManagerLazy.value
    
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * This is a snapshot taken at finger down, and every step of the same swipe passes this
     * starting value, not the level reached after the last step.
     */
    private var startVolume = 0
    private var startBrightness = 0f
    /**
     * This is set again on each counted step from the current x, so a swipe that crosses the
     * middle switches between brightness and volume mid-gesture.
     */
    private var isRightSide = false
    /**
     * This is set by the first counted vertical step and cleared on up or cancel, and only a set
     * flag leads to the ending call.
     */
    private var isScrolling = false
    /**
     * This is the time of the last double tap passed on; because it starts at 0, the first double
     * tap always passes.
     */
    private var lastTapTime = 0L
    
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // When gestures are off, the event is still reported as consumed, so no other touch
        // handling on the view receives it.
        if (!listener.isGestureEnabled()) return true
        
        // Every event reaches the detector before the manual handling, and its return value is
        // ignored because this method always returns true.
        gestureDetector.onTouchEvent(event)
        
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // This is the window's own brightness override, which is -1
                // (BRIGHTNESS_OVERRIDE_NONE) when the window has set none; it is passed on as it
                // is.
                startBrightness = window.attributes.screenBrightness
            }
            
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                val currentY = event.y
                
                // dx and dy are measured from the last step that counted, so slow moves add up
                // until they pass 5 px.
                val dx = currentX - lastTouchX
                val dy = currentY - lastTouchY
                
                // A step counts only when the vertical move beats 5 px and also beats the sideways
                // move. Example: from (100, 200) to (102, 207) gives dx 2 and dy 7, so 7 is sent;
                // moving to (110, 203) instead gives dy 3 and nothing happens.
                if (abs(dy) > 5f && abs(dy) > abs(dx)) {
                    lastTouchX = currentX
                    lastTouchY = currentY
                    // 垂直滑动，判断是音量还是亮度控制
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    // On a 1080 px wide screen, an x above 540 selects volume, and an x of 540 or
                    // less selects brightness.
                    isRightSide = currentX > screenWidth / 2f
                    
                    // The listener gets the change since the last counted step, which is positive
                    // when moving down, together with the start value from finger down.
                    adjustByDistance(dy)
                    isScrolling = true
                }
            }
            
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Taps never set isScrolling, so they skip the ending call but still reach
                // onGestureEnd.
                if (isScrolling) {
                    onScrollEnd()
                    isScrolling = false
                }
                listener.onGestureEnd()
            }
        }
        return true
    }
    
    /**
     * 根据触摸距离调整音量或亮度
     * @param distanceY Y方向距离
     */
    private fun adjustByDistance(distanceY: Float) {
        if (isRightSide) {
            listener.adjustVolume(distanceY, audioManager, startVolume, false)
        } else {
            listener.adjustBrightness(distanceY, window, startBrightness, false)
        }
    }
    
    /**
     * 滚动结束后的处理
     */
    private fun onScrollEnd() {
        // This passes a zero delta with isReset true to whichever control the last counted step
        // chose.
        if (isRightSide) {
            listener.adjustVolume(0f, audioManager, startVolume, true)
        } else {
            listener.adjustBrightness(0f, window, startBrightness, true)
        }
    }
    
    /**
     * The detector calls this only after its double-tap timeout passes with no second tap, so
     * single taps arrive with a short delay.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener.onSingleTap()
        return false
    }
    
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Double taps within 500 ms of the last one passed on are dropped, and the time is read
        // again after the callback runs.
        if (System.currentTimeMillis() - lastTapTime >= 500) {
            listener.onDoubleTap()
            lastTapTime = System.currentTimeMillis()
        }
        return false
    }

}
