/*
 * Builds a fresh slide-in from the right, starting one full view width to the right and ending in
 * place.
 */
package com.rendalor.cn.module.course.play

import android.view.animation.TranslateAnimation

object InTranslateAnimationRightFactory {
    fun createInTranslateAnimationRight(): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply {
            // RELATIVE_TO_SELF makes the 1f a fraction of the view's own width.
            duration = 500
        }
    }
}
