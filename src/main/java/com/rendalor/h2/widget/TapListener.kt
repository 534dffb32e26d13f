/*
 * Receives the motion event of a confirmed single tap, as HotZoneView does.
 */
package com.rendalor.h2.widget

import android.view.MotionEvent

interface TapListener {
    fun handleTap(event: MotionEvent)
}
