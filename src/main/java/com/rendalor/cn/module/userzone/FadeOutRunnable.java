/*
 * Fades the activity's overlay view from fully opaque to transparent over one second, then removes
 * it from the layout.
 */
package com.rendalor.cn.module.userzone;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeOutRunnable implements Runnable {
    final TaPersonalActivity activity;

    FadeOutRunnable(TaPersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        // Holds the view at alpha 0 after the animation ends, so it does not snap back to opaque
        // before GONE is applied.
        alphaAnimation.setFillAfter(true);
        activity.overlayView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE, not INVISIBLE, so the overlay no longer takes up layout space or receives
                // touches.
                activity.overlayView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
