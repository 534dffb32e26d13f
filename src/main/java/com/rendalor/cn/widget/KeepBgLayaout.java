/*
 * Keeps a background bitmap at a fixed aspect ratio while the layout's height changes.
 * setBackground swaps the real background for white and keeps a copy of the bitmap scaled to cover
 * the initial size. onLayout records the first laid-out height when none was given, and
 * setLayoutParams records the new target height. onDraw then scales the bitmap by target height
 * over initial height, centred horizontally and pinned to the top.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KeepBgLayaout extends LinearLayout {

    private int initHeight = 0;
    private int initWidth = 0;
    private int layoutHeight = 0;
    private Bitmap bitmap;

    public KeepBgLayaout(Context context) {
        super(context);
    }

    public KeepBgLayaout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepBgLayaout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setBackground(Drawable background) {
        // The background passed in must be a BitmapDrawable. The white ColorDrawable is what the
        // framework draws underneath, and being non-null it keeps the framework from skipping this
        // group's onDraw, where the bitmap is painted.
        super.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        bitmap = ((BitmapDrawable) background).getBitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            float scale;
            // Picks the larger of the two fit factors so the scaled bitmap covers the whole
            // initial area. Example: an initial 400 h × 300 w and an 800 × 400 bitmap give 400/300
            // = 1.33, not above 800/400 = 2, so scale = 300/400 = 0.75, giving 600 × 300 with the
            // width matching and the height overflowing. setInitHeight(h, w) has to come first,
            // since initWidth starts at 0.
            if ((float) initHeight / initWidth > (float) bitmap.getHeight() / bitmap.getWidth()) {
                scale = (float) initHeight / bitmap.getHeight();
            } else scale = (float) initWidth / bitmap.getWidth();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
    }

    public void setInitHeight(int h) {
        initHeight = h;
    }

    public void setInitHeight(int h, int w) {
        initHeight = h;
        initWidth = w;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Unless a positive height was set, only the first layout fills initHeight, so later
        // layouts at other heights keep the original as the scale base.
        if (initHeight <= 0) {
            initHeight = b - t;
        }
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        layoutHeight = params.height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.save();
            float scale = (float) layoutHeight / initHeight;
            // Shifts left by half the width the bitmap gains, which keeps it centred. The shift is
            // applied before scaling, so it is in unscaled pixels. Example: width 300 at scale
            // 1.25 grows by 75, and (int) 75 / 2 gives a shift of -37.
            int translateX = -((int) (bitmap.getWidth() * scale - bitmap.getWidth()) / 2);
            canvas.translate(translateX, 0);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
