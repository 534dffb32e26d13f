/*
 * Extension helpers that give a view a GradientDrawable background: a left-to-right gradient, a
 * solid fill or a stroked fill. captureBitmap renders a view off screen into a bitmap, which is
 * how the span code turns views into drawables.
 */
package com.rendalor.h2.widget.textview.spans

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt

fun View.setGradientBackground(@ColorInt colors: IntArray, floatArray: FloatArray) {
    val gradientDrawable = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.LEFT_RIGHT
        setColors(colors)
        // cornerRadii expects eight values, one x/y radius pair for each corner, starting
        // top-left.
        cornerRadii = floatArray
    }
    background = gradientDrawable
}

fun View.setSolidBackground(@ColorInt color: Int, floatArray: FloatArray) {
    val gradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadii = floatArray
    }
    // setBackground exists only from API 16, so older versions fall back to setBackgroundDrawable.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        background = gradientDrawable
    } else {
        setBackgroundDrawable(gradientDrawable)
    }
}

fun View.setStrokeBackground(width: Int, @ColorInt color: Int, radii: Float, @ColorInt bg: Int) {
    val gradientDrawable = GradientDrawable().apply {
        setColor(bg)
        cornerRadius = radii
        setStroke(width, color)
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        background = gradientDrawable
    } else {
        setBackgroundDrawable(gradientDrawable)
    }
}

fun View.captureBitmap(): Bitmap{
    // UNSPECIFIED specs let the view take the size it wants. If the view measures to zero width or
    // height, createBitmap throws.
    this.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    //这个方法也非常重要，设置布局的尺寸和位置
    this.layout(0, 0, this.measuredWidth, this.measuredHeight)

    val bitmap = Bitmap.createBitmap(
            this.measuredWidth, this.measuredHeight,
            Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    this.draw(canvas)
    canvas.save()
    return bitmap
}
