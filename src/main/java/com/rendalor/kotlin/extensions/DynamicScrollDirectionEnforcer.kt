/*
 * RecyclerView touch listener that intercepts a horizontal drag once it moves more than 15 pixels,
 * but only in a direction whose flag is set. The flags are read on each move, so a change takes
 * effect mid-gesture.
 */
package com.rendalor.kotlin.extensions

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class DynamicScrollDirectionEnforcer : RecyclerView.OnItemTouchListener {
    private var interceptLeft = false
    private var interceptRight = false

    private var activePointerId = -1
    private var initialX = 0

    fun setInterceptLeft(interceptLeft: Boolean) {
        this.interceptLeft = interceptLeft
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest
                // pixel.
                initialX = (e.x + 0.5f).toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                // The newest finger becomes the tracked one, and its x the new start.
                activePointerId = e.getPointerId(index)
                initialX = (e.getX(index) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                // If the tracked pointer has lifted, the index is -1 and nothing is intercepted.
                if (index >= 0) {
                    val x = (e.getX(index) + 0.5f).toInt()
                    if (abs(x - initialX) > 15) {
                        val directionNegative = x > initialX
                        // Down at x 100, move to 120: 20 > 15 and rightward, so interceptRight
                        // decides; once true, RecyclerView sends the rest of the gesture to the
                        // empty onTouchEvent.
                        return if (directionNegative) interceptRight else interceptLeft
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
