package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rendalor.cn.R;

/**
 * A ring that fills clockwise from the top as progress nears max, as the skip button's countdown
 * of the launch advert and the schedule-creating screen show it.
 */
public class RingProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final float ringWidth;
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(max, 0);
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    /** Values outside 0..max are clamped. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = ringWidth / 2;
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        ringBounds.set(left, top, left + size - ringWidth, top + size - ringWidth);
        ringPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        if (max > 0) {
            ringPaint.setColor(getResources().getColor(R.color.yoga_base_color));
            canvas.drawArc(ringBounds, -90, 360f * progress / max, false, ringPaint);
        }
    }
}
