/*
 * Mutable style settings read by the view adapters. A null per-side padding or per-corner radius
 * falls back to defaultPadding or defaultRadius, and a null width or height means wrap content.
 */
package com.rendalor.h2.widget.textview.style

import android.graphics.Color

class TextStyle {
    var radiusTopLeft: Float? = null
    var radiusBottomLeft: Float? = null
    var radiusTopRight: Float? = null
    var radiusBottomRight: Float? = null
    var defaultRadius: Float = 9999f
    var paddingLeft: Int? = null
    var paddingTop: Int? = null
    var paddingRight: Int? = null
    var paddingBottom: Int? = null
    var defaultPadding: Int = 0
    var backgroundColor: Int = Color.GRAY
    var borderWidth: Int = 0
    var borderColor: Int = 0
    var borderStyle: Int = 0
    var orientation: Int = 1
    var startColor: Int? = null
    var endColor: Int? = null
    /**
     * In pixels; null keeps the text view's own default size.
     */
    var textSize: Float? = null
    var textColor: Int = Color.WHITE
    var width: Int? = null
    var height: Int? = null
}
