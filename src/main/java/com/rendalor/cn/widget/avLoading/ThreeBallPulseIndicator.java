/*
 * Draws three dots in a row and pulses each dot's scale from 1 down to 0.3 and back, with
 * staggered starts, through the Indicator base class's animator hooks. The animator callbacks
 * write into scales and request a redraw; draw reads scales on each pass.
 */
package com.rendalor.cn.widget.avLoading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ThreeBallPulseIndicator extends Indicator {

    /**
     * Current scale of each dot, index 0 on the left; written by the animators and read by draw.
     */
    private float[] scales = new float[]{1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two 4px gaps fill the shorter side: (min - 8) / 6. Example: a
        // 100x60 view gives a radius of 52 / 6, about 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // Centre of the left dot, one diameter plus one gap left of the middle, so the middle dot
        // lands on the view centre.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            // Scaling after the translate shrinks each dot about its own centre.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Start delays 120ms apart offset the pulses so the dots shrink one after another from
        // left to right.
        int[] delays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            // -1 is ValueAnimator.INFINITE, so the pulse repeats until the animators are stopped.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    invalidateIndicator();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
