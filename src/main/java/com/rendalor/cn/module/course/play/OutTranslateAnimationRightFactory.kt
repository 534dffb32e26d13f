/*
 * Builds a fresh slide-out that moves the view right by its own full width.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.TranslateAnimation

object OutTranslateAnimationRightFactory {
    fun createOutTranslateAnimationRight(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply {
            // Without fillAfter or hiding the view, it reappears in place when this ends.
            duration = 500
        }
    }
}
