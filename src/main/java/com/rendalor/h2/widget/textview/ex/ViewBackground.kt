package com.rendalor.h2.widget.textview.ex

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Backgrounds of the tag views: a solid or left-to-right gradient fill with the given corner radii
 * (x and y of each corner, from the top left clockwise), or a filled shape with a border.
 */
fun View.setViewBackground(color: Int, radius: FloatArray) {
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadii = radius
    }
}

fun View.setViewBackground(colors: IntArray, radius: FloatArray) {
    background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
        cornerRadii = radius
    }
}

fun View.setViewBackground(strokeWidth: Number, strokeColor: Int, radius: Number, fillColor: Int) {
    background = GradientDrawable().apply {
        setColor(fillColor)
        setStroke(strokeWidth.toInt().coerceAtLeast(1), strokeColor)
        cornerRadius = radius.toFloat()
    }
}
