/*
 * Compound ConstraintLayout for a play/pause control with two decorative images that spin while
 * playing. play starts the rotation and shows the pause icon; pause cancels it and shows the play
 * icon. The rotation AnimatorSet is built on the first play and reused after that.
 */
package com.rendalor.h2.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;

public class NowMeditationPlayView extends ConstraintLayout {

    private ImageView largeImage;
    private ImageView middleImage;
    private ImageView playImage;

    private AnimatorSet rotationAnimator;

    public NowMeditationPlayView(Context context) {
        this(context, null);
    }

    public NowMeditationPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowMeditationPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_now_meditation_play, this, true);
        bindViews(view);
    }

    /**
     * Exposes the same ImageView whose icon play and pause swap.
     */
    public ImageView getIvPlay() {
        return playImage;
    }

    public void play() {
        startRotation();
        playImage.setImageResource(R.drawable.icon_now_meditation_pause);
    }

    public void pause() {
        stopRotation();
        playImage.setImageResource(R.drawable.icon_now_meditation_play);
    }

    private void startRotation() {
        // Later plays restart the existing set instead of creating new animators.
        if (rotationAnimator != null) {
            rotationAnimator.start();
            return;
        }
        // getRotation() is this container's rotation, not the image's; with one value the animator
        // runs from the image's current rotation to the container's plus 359, e.g. 0 to 359 when
        // nothing is rotated, and RESTART jumps back to the start, one degree short of a full
        // turn.
        ObjectAnimator largeAnimator = ObjectAnimator.ofFloat(largeImage, View.ROTATION, getRotation() + 359f);
        // 5 s per turn for the large image against 8 s for the middle one, so the two drift apart
        // steadily.
        largeAnimator.setDuration(5000);
        largeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        largeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        largeAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator middleAnimator = ObjectAnimator.ofFloat(middleImage, View.ROTATION, getRotation() + 359f);
        middleAnimator.setDuration(8000);
        middleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        middleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        middleAnimator.setInterpolator(new LinearInterpolator());
        // playTogether starts both infinite animators at once; the set never ends on its own.
        rotationAnimator = new AnimatorSet();
        rotationAnimator.playTogether(largeAnimator, middleAnimator);
        rotationAnimator.start();
    }

    private void stopRotation() {
        if (rotationAnimator != null) {
            // cancel stops both animators where they are; it does nothing if play was never
            // called.
            rotationAnimator.cancel();
        }
    }

    private void bindViews(View view) {
        largeImage = view.findViewById(R.id.iv_large);
        middleImage = view.findViewById(R.id.iv_middle);
        playImage = view.findViewById(R.id.iv_play);
    }
}
