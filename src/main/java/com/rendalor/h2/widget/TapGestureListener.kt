/*
 * Forwards each confirmed single tap, one the detector has ruled out as a double tap, to the
 * TapListener.
 */
package com.rendalor.h2.widget

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(private val listener: TapListener) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        listener.handleTap(event)
        return super.onSingleTapConfirmed(event)
    }
}
