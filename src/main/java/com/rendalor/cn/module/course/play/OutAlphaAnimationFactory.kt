/*
 * Builds a fresh fade-out animation from opaque to fully transparent.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.AlphaAnimation

object OutAlphaAnimationFactory {
    fun createOutAlphaAnimation(): AlphaAnimation {
        return AlphaAnimation(1f, 0f).apply {
            // Each animation lasts 500 ms.
            duration = 500
        }
    }
}
