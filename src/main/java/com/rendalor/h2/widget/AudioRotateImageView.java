/*
 * Compound view that inflates a layout holding a background image and a Fresco drawee, then spins
 * the whole view at a steady speed. startRotation creates one infinite animator and stopRotation
 * cancels and drops it, so the two calls pair up. setElementParams resizes the two inner views.
 */
package com.rendalor.h2.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

public class AudioRotateImageView extends ConstraintLayout {
    private ObjectAnimator rotateAnimator;
    private SimpleDraweeView imageView;
    private ImageView backgroundView;

    public AudioRotateImageView(Context context) {
        this(context, null);
    }

    public AudioRotateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout to this view; bindViews must run here
        // because every other method uses the two view fields.
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_audio_rotate_image, this, true));
    }

    public void setImageUrl(String url) {
        FrescoImageLoader2.setImageUri(imageView, url);
    }

    public void startRotation() {
        // The guard keeps a second call from stacking another animator while one runs.
        if (rotateAnimator != null) {
            return;
        }
        // Only an end value is given, so each run starts from the angle current when the animator
        // starts: stopped at 120, the next start turns from 120 to 479 and restarts there every 5
        // seconds.
        rotateAnimator = ObjectAnimator.ofFloat(AudioRotateImageView.this, "rotation",
                getRotation() + 359f);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            // Cancelling leaves the view at the angle it reached, and clearing the field lets
            // startRotation build a new animator.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

    }

    /**
     * 设置需要的大小
     *
     * @param bgSize  背景的宽高
     * @param imgSize 图片的宽高
     */
    public void setElementParams(int bgSize, int imgSize) {
        // The cast holds because both views sit directly in this ConstraintLayout; sizes are in
        // pixels.
        LayoutParams bgLayoutParams = (LayoutParams) backgroundView.getLayoutParams();
        bgLayoutParams.width = bgSize;
        bgLayoutParams.height = bgSize;
        backgroundView.setLayoutParams(bgLayoutParams);


        LayoutParams imgLayoutParams = (LayoutParams) imageView.getLayoutParams();
        imgLayoutParams.width = imgSize;
        imgLayoutParams.height = imgSize;
        imageView.setLayoutParams(imgLayoutParams);
    }

    private void bindViews(View view) {
        imageView = view.findViewById(R.id.simpleDraweeView);
        backgroundView = view.findViewById(R.id.iv_bg);
    }
}
