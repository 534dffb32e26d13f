package com.rendalor.cn.components.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The Class XView.
 */
public class XView extends View {

    /** The ratio. */
    private float ratio;

    /**
     * Instantiates a new x view.
     *
     * @param context
     *            the context
     */
    public XView(Context context) {
        super(context);
    }

    /**
     * Sets the ratio.
     *
     * @param r
     *            the new ratio
     */
    public void setRatio(float r) {
        // This does not invalidate, so set the ratio before the view is drawn.
        ratio = r;
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    protected void onDraw(Canvas canvas) {
        // These hold half the view size. The grey square fills the top-right quarter.
        int width = getWidth() / 2;
        int height = getHeight() / 2;

        Paint p = new Paint();
        p.setAntiAlias(true);
        final int bgColor = 0xffa0a0a0;
        p.setColor(bgColor);
        canvas.drawRect(width, 0, getWidth(), height, p);

        p = new Paint();

        p.setAntiAlias(true);
        p.setStrokeWidth(3 * ratio);
        p.setColor(Color.WHITE);

        float d = 8 * ratio;

        // The cross's lower end uses the half width, not the half height, so the X only fits the
        // grey quarter when the view is square. The lines are inset by d.
        canvas.drawLine(width + d, d, getWidth() - d, width - d, p);
        canvas.drawLine(width + d, width - d, getWidth() - d, d, p);
    }

}
