/*
 * Turns single taps into region clicks: touches feed a GestureDetector whose TapGestureListener
 * calls handleTap, which passes the container and measured sizes to each hot zone's transform and
 * reports the first zone, in list order, whose resulting rectangle contains the tap. No callback
 * fires when the tap misses every zone or no listener is set.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.rendalor.h2.model.HotZone

class HotZoneView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(mContext, attrs, defStyleAttr), TapListener {
    var mContainerWidth = 0
    var mContainerHeight = 0
    private var gestureDetector: GestureDetector = GestureDetector(mContext, TapGestureListener(this))
    var mOnRegionClickListener: OnRegionClickListener? = null
    var mHotZoneList: List<HotZone> = ArrayList()
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Consuming every touch keeps the rest of the gesture coming to the detector.
        return true
    }

    private fun findHotZone(event: MotionEvent): HotZone? {
        mHotZoneList
            .forEach { hotClick ->
                val hotTransRect = hotClick.transform(mContainerWidth.toFloat(), mContainerHeight.toFloat(), measuredWidth.toFloat(), measuredHeight.toFloat())
                if (hotTransRect.contains(event.x, event.y)) {
                    return hotClick
                }
            }
        return null
    }

    override fun handleTap(event: MotionEvent) {
        val click = findHotZone(event)
        mOnRegionClickListener.let {
            if (click != null) {
                it?.onRegionClick(click)
            }
        }
    }
}
