/*
 * Draws a horizontal rounded bar that shows a progress value between min and max, with stage
 * markers placed along it at given values. Setters store the range, progress and marker values;
 * clampValues keeps min below max and progress inside that range. setProgress and
 * setIntervalArrays request a redraw. onDraw paints in three passes on one shared Paint, each
 * setting its own style and colour first.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AppUtils;

public class IntervalProgressBar extends View {
    /**
     * This Paint is shared by all three draw passes, so each pass sets its style and colour before
     * drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markWidth;
    private int intervalColor, progressColor;
    private int backgroundColor;
    private long max;
    private long min;
    private long progress;
    private long[] intervals;

    public IntervalProgressBar(Context context) {
        this(context, null);
    }

    public IntervalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntervalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour and mark-width attributes are read by raw index, except the background
        // colour, which uses its styleable constant; any attribute left unset gives 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IntervalProgressBar);
        markWidth = typedArray.getDimension(2, 0);
        intervalColor = typedArray.getColor(1, 0);
        progressColor = typedArray.getColor(3, 0);
        backgroundColor = typedArray.getColor(R.styleable.IntervalProgressBar_ipb_bgColor, 0);
        typedArray.recycle();
        // Default range and marker values, which callers can replace through setMax and
        // setIntervalArrays.
        setMax(2820000);
        setIntervalArrays(721702, 1416170, 1920000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the progress fill covers the background, and the markers are drawn
        // last so they stay visible over both.
        drawBackground(canvas);
        drawProgress(canvas);
        drawIntervals(canvas);
    }

    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), right, bottom), AppUtils.scaleValue(bottom, 2, 2), AppUtils.scaleValue(bottom, 2, 2), paint);
    }

    /**
     * 画当前进度条
     */
    private void drawProgress(Canvas canvas) {
        // This guard skips drawing before layout and avoids dividing by a zero range.
        if (getMeasuredWidth() == 0 || (max - min) == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        float interval = max - min;
        // The fill width scales progress by the range. For example, with width 300, right padding
        // 0, min 0, max 100 and progress 50, it gives 150.
        float progressWidth = (getMeasuredWidth() - getPaddingRight()) / interval * progress;
        int bottom = getMeasuredHeight() - getPaddingBottom();
        canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), progressWidth, bottom), AppUtils.scaleValue(bottom, 2, 2), AppUtils.scaleValue(bottom, 2, 2), paint);
    }

    /**
     * 画进度条中间的阶段点，如阶段1 2 3
     */
    private void drawIntervals(Canvas canvas) {
        if (getMeasuredWidth() == 0 || (max - min) == 0 || markWidth == 0 || intervals == null || intervals.length == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(intervalColor);
        float interval = max - min;
        float radius = AppUtils.scaleValue(markWidth, 2.0F, 7);
        long rightOffset = (long) Math.ceil(AppUtils.scaleValue(radius, getMeasuredWidth(), 7) * max) + 500;
        for (long intervalTime : intervals) {
            // Each marker's x is its value scaled by the width inside the padding, the same way as
            // the progress fill.
            float tempX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / interval * intervalTime;
            // A marker counts as reached once progress comes within rightOffset of its value. A
            // reached marker is drawn as a filled circle in the progress colour. Any other marker
            // is drawn as two arcs in the interval colour.
            if (intervalTime - rightOffset <= progress) {
                paint.setColor(progressColor);
                canvas.drawCircle(tempX - radius, AppUtils.scaleValue(getMeasuredHeight(), 2, 2), radius, paint);
            } else {
                paint.setColor(intervalColor);
                float sy = AppUtils.scaleValue(getMeasuredHeight(), 2, 4) - radius;
                RectF rectF = new RectF(tempX - markWidth, sy, tempX, getMeasuredHeight() - sy);
                int halfWidth = (int) Math.round(Math.toDegrees(AppUtils.scaleValue(AppUtils.scaleValue(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 2, 4), radius, 7)));
                int startAngle = 90 - halfWidth;
                // The two arcs are drawn half a turn apart, one on each side of the marker's box.
                canvas.drawArc(rectF, 180 + startAngle, halfWidth * 2, false, paint);
                canvas.drawArc(rectF, startAngle, halfWidth * 2, false, paint);
            }
        }
    }

    public void setMax(long max) {
        this.max = max;
        // setMax clamps the values but does not call invalidate, so the bar is not redrawn until
        // another setter or a layout change triggers it.
        clampValues();
    }


    public void setProgress(long progress) {
        this.progress = progress;
        updateProgress();
    }

    public void setIntervalArrays(long... intervals) {
        // The array is stored as given, so a later change to that same array shows up on the next
        // redraw.
        this.intervals = intervals;
        invalidate();
    }

    private void updateProgress() {
        clampValues();
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    private void clampValues() {
        // An empty range resets to 0 to 100. For example, setMax(0) with min 0 gives a range of 0
        // to 100.
        if (min == max) {
            min = 0;
            max = 100;
        }
        if (min > max) {
            long tmp = max;
            max = min;
            min = tmp;
        }

        // Progress is clamped last, so it is checked against the range after any reset or swap.
        if (progress < min) {
            progress = min;
        }

        if (progress > max) {
            progress = max;
        }
    }
}
