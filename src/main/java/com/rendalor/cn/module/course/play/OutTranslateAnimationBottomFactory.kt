/*
 * Builds a fresh slide-out that moves the view down by its own full height.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.TranslateAnimation

object OutTranslateAnimationBottomFactory {
    fun createOutTranslateAnimationBottom(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f
        ).apply {
            // Without fillAfter or hiding the view, it reappears in place when this ends.
            duration = 500
        }
    }
}
