/*
 * Builds a fresh slide-in from below, starting one full view height down and ending at the view's
 * own position.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.TranslateAnimation

object InTranslateAnimationBottomFactory {
    fun createInTranslateAnimationBottom(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply {
            // RELATIVE_TO_SELF makes the 1f a fraction of the view's own height.
            duration = 500
        }
    }
}
