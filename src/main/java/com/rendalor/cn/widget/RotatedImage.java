package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rendalor.cn.R;

/**
 * The loading image of the page managers: it turns about its centre, once a second, from start()
 * until stop(). Without an image of its own it shows the loading mark.
 */
public class RotatedImage extends ImageView {

    public RotatedImage(Context context) {
        this(context, null);
    }

    public RotatedImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            setImageResource(R.drawable.calculation_loading);
        }
    }

    public void start() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stop() {
        clearAnimation();
    }
}
