/*
 * Builds a fresh fade-in animation from fully transparent to opaque.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.AlphaAnimation

object InAlphaAnimationFactory {
    fun createInAlphaAnimation(): AlphaAnimation {
        return AlphaAnimation(0f, 1f).apply {
            // Each animation lasts 500 ms.
            duration = 500
        }
    }
}
