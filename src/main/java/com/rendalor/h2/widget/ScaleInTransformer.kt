/*
 * A ViewPager2 page transformer that shrinks and dims pages as they move off centre. Pages one or
 * more positions away sit at minScale with alpha 0.6. Pages in between scale linearly from full
 * size toward minScale, with alpha easing from 1 toward 0.9 and the pivot sliding toward the
 * centre page.
 */
package com.rendalor.h2.widget

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.rendalor.plugin.droidassist.LogTransform

class ScaleInTransformer(private val minScale: Float) : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        with(view) {
            val pageWidth = width
            pivotY = (height / 2).toFloat()
            pivotX = (pageWidth / 2).toFloat()
            if (position <= -1) //[-Infinity,-1]
            {
                alpha = 0.6f
                scaleX = minScale
                scaleY = minScale
                pivotX = pageWidth.toFloat()
            } else if (position < 1) //[-1,1]
            {
                LogTransform.d("com.rendalor.h2.widget.ScaleInTransformer.transformPage(android.view.View,float)", TAG, "position:$position")
                if (position < 0) { //[-1,0]
                    alpha = (1 + position * 0.1).toFloat()
                    // Example with minScale 0.8 at position -0.5: the scale is 0.5 × 0.2 + 0.8 =
                    // 0.9, alpha is 0.95, and pivotX is 0.75 of the width.
                    val scaleFactor = (1 + position) * (1f - minScale) + minScale
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                    pivotX = pageWidth * (0.5f * (-position) + 0.5f)
                } else { //[0,1]
                    alpha = (1 - position * 0.1).toFloat()
                    val scaleFactor = (1 - position) * (1f - minScale) + minScale
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                    // The pivot moves from the centre at 0 toward the left edge near 1, meeting
                    // the off-screen branch.
                    pivotX = pageWidth * (0.5f * (1 - position))
                }
            } else { //[1,+Infinity]
                alpha = 0.6f
                pivotX = 0f
                scaleX = minScale
                scaleY = minScale
            }
        }
    }

    companion object {
        const val TAG = "ScaleInTransformer"
    }

}
