package com.rendalor.cn.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The slide animations of the home page's flipper: the next page comes in from the right. */
public class Animatoines {

    private static final long DURATION = 300;

    public static Animation inFromRightAnimation() {
        return slide(1f, 0f);
    }

    public static Animation outToLeftAnimation() {
        return slide(0f, -1f);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
