/*
 * Scales all child views by the ratio of the latest layout-params height to the initial height,
 * about the centre of the initial box. The initial height is the first laid-out height or one set
 * through setInitHeight. The scaling is done by transforming the canvas in dispatchDraw, not by
 * laying the children out again.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KeepChildLayaout extends LinearLayout {

    private int initHeight = 0;
    private int layoutHeight = 0;
    private int layoutWidth = 0;

    public KeepChildLayaout(Context context) {
        super(context);
    }

    public KeepChildLayaout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepChildLayaout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInitHeight(int h) {
        initHeight = h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (initHeight <= 0) {
            initHeight = b - t;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        layoutHeight = params.height;
        layoutWidth = params.width;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Example: an initHeight of 400 and a params height of 500 give scale 1.25.
        float scale = (float) layoutHeight / initHeight;
        // The horizontal shift is not divided by scale because translate runs before scale in this
        // canvas order, keeping the content centred.
        int translateX = -(int) (layoutWidth * (scale - 1) / 2);
        // Moves the content up by half the height it gains, so the growth splits evenly above and
        // below. With the 1.25 example that is -(400 × 0.25 / 2) = -50.
        int translateY = -(int) (initHeight * (scale - 1) / 2);
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        // restore undoes the translate and scale so later drawing on this canvas is unaffected.
        canvas.restore();
    }

}
