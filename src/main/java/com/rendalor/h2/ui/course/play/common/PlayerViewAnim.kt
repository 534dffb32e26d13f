/*
 * Hands out shared view animations for the player screen by enum key, plus the list of sun
 * drawable frames. Six slide and fade animations are built lazily on first use and then reused, so
 * every caller asking for the same key gets the same Animation instance. The scale tips animation
 * is loaded from resources the first time getAnimation runs, with whatever Context that call
 * passes. Changing duration or listeners on a returned object affects every other user of it.
 */
package com.rendalor.h2.ui.course.play.common

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import com.rendalor.cn.R

object PlayerViewAnim {

    /**
     * Loaded from the anim resource on the first getAnimation call and then kept for the life of
     * the object.
     */
    private var menuTipsAnimation: Animation? = null

    enum class Anim {
        IN_ALPHA, OUT_ALPHA, IN_TRANSLATE_RIGHT, OUT_TRANSLATE_RIGHT, IN_TRANSLATE_BOTTOM, OUT_TRANSLATE_BOTTOM, PLAY_MENU_TIPS
    }

    /**
     * Moves from one full view width to the right into place over 500 ms; the values are fractions
     * of the view's own size.
     */
    private val mInTranslateAnimationRight: TranslateAnimation by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).apply {
            duration = 500
        }
    }

    private val mOutTranslateAnimationRight: TranslateAnimation by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f).apply {
            duration = 500
        }
    }

    /**
     * Rises from one view height below into place; the out version below reverses it.
     */
    private val mInTranslateAnimationBottom: TranslateAnimation by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f).apply {
            duration = 500
        }
    }

    private val mOutTranslateAnimationBottom: TranslateAnimation by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f).apply {
            duration = 500
        }
    }

    /**
     * Fades from transparent to opaque over 500 ms.
     */
    private val mInAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 500
        }
    }
    private val mOutAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(1.0f, 0.0f).apply {
            duration = 500
        }
    }

    /**
     * Sun drawables in numeric order, 43 resources from ic_sun_1 to ic_sun_43.
     */
    private val sunFrames = intArrayOf(
        R.drawable.ic_sun_1,
        R.drawable.ic_sun_2,
        R.drawable.ic_sun_3,
        R.drawable.ic_sun_4,
        R.drawable.ic_sun_5,
        R.drawable.ic_sun_6,
        R.drawable.ic_sun_7,
        R.drawable.ic_sun_8,
        R.drawable.ic_sun_9,
        R.drawable.ic_sun_10,
        R.drawable.ic_sun_11,
        R.drawable.ic_sun_12,
        R.drawable.ic_sun_13,
        R.drawable.ic_sun_14,
        R.drawable.ic_sun_15,
        R.drawable.ic_sun_16,
        R.drawable.ic_sun_17,
        R.drawable.ic_sun_18,
        R.drawable.ic_sun_19,
        R.drawable.ic_sun_20,
        R.drawable.ic_sun_21,
        R.drawable.ic_sun_22,
        R.drawable.ic_sun_23,
        R.drawable.ic_sun_24,
        R.drawable.ic_sun_25,
        R.drawable.ic_sun_26,
        R.drawable.ic_sun_27,
        R.drawable.ic_sun_28,
        R.drawable.ic_sun_29,
        R.drawable.ic_sun_30,
        R.drawable.ic_sun_31,
        R.drawable.ic_sun_32,
        R.drawable.ic_sun_33,
        R.drawable.ic_sun_34,
        R.drawable.ic_sun_35,
        R.drawable.ic_sun_36,
        R.drawable.ic_sun_37,
        R.drawable.ic_sun_38,
        R.drawable.ic_sun_39,
        R.drawable.ic_sun_40,
        R.drawable.ic_sun_41,
        R.drawable.ic_sun_42,
        R.drawable.ic_sun_43
    )

    /**
     * With the parameter typed as Enum<Anim>, the compiler does not treat the when as exhaustive,
     * hence the else branch returning the fade-in.
     */
    fun getAnimation(anEnum: Enum<Anim>, context: Context): Animation {
        // Runs before the key is checked, so the first call of any kind fixes which Context loads
        // it.
        if (menuTipsAnimation == null) {
            menuTipsAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_big_small)
        }
        return when (anEnum) {
            Anim.IN_ALPHA -> {
                mInAlphaAnimation
            }
            Anim.OUT_ALPHA -> {
                mOutAlphaAnimation
            }
            Anim.IN_TRANSLATE_RIGHT -> {
                mInTranslateAnimationRight
            }
            Anim.OUT_TRANSLATE_RIGHT -> {
                mOutTranslateAnimationRight
            }
            Anim.IN_TRANSLATE_BOTTOM -> {
                mInTranslateAnimationBottom
            }
            Anim.OUT_TRANSLATE_BOTTOM -> {
                mOutTranslateAnimationBottom
            }
            Anim.PLAY_MENU_TIPS -> {
                menuTipsAnimation!!
            }
            else -> {
                mInAlphaAnimation
            }
        }
    }


    /**
     * Returns the array itself, not a copy, so a caller writing to it changes it for everyone.
     */
    fun getSunFrames(): IntArray {
        return sunFrames
    }
}
