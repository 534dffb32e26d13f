/*
 * Draws a pie-style progress indicator: a thin white outline circle plus a filled white wedge that
 * grows clockwise from the top. setProgress stores the fraction and posts a redraw. onDraw then
 * calls drawRing and drawSector with the one shared paint, each setting the style it needs, and
 * both shapes are sized from getWidth alone.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.utils.CommonUtil;

/**
 * 扇形ProgressBar
 */
public class SectorProgressBar extends View {

    private Paint paint;
    private Context context;
    private float progress;

    public SectorProgressBar(Context context) {
        this(context, null);
    }

    public SectorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(CommonUtil.dpToPx(context,1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas);
        drawSector(canvas);

    }

    /**
     * The stroke width is set again here because the same paint is shared with drawSector.
     */
    private void drawRing(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtil.dpToPx(context,1f));
        int c = getWidth() / 2;
        // The radius is pulled in by the same value used as the stroke width, so the outline stays
        // inside the view edge.
        int r = getWidth() / 2 - CommonUtil.dpToPx(context,1f);
        paint.setAntiAlias(true);
        canvas.drawCircle(c, c, r, paint);
    }

    private void drawSector(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The wedge bounds are inset by the 2.5 dp value on every side, leaving a gap inside the
        // ring. The bottom edge also uses getWidth, so the bounds are square.
        RectF rf = new RectF(CommonUtil.dpToPx(context,2.5f),CommonUtil.dpToPx(context,2.5f),getWidth() - CommonUtil.dpToPx(context,2.5f),getWidth() - CommonUtil.dpToPx(context,2.5f));
        // Progress is a fraction of a full turn: 0.5 sweeps 180 degrees from -90 (the top) round
        // to the bottom. useCenter true closes the arc through the centre into a wedge.
        canvas.drawArc(rf, -90,progress * 360,true,paint);
    }

    /**
     * postInvalidate allows this to be called from a thread other than the UI thread.
     */
    public synchronized void setProgress(float progress){
        this.progress = progress;
        postInvalidate();
    }
}
