package com.rendalor.h2.model

import android.graphics.Bitmap

/** One picture of a guide overlay and where it is drawn, in pixels from the overlay's top left. */
class ViewDataBean(left: Int, top: Int, val bitmap: Bitmap) {
    val left: Float = left.toFloat()
    val top: Float = top.toFloat()
}
