/*
 * Draws a volume indicator as segmentCount arcs of growing radius, all centred on the left edge at
 * mid-height, which light up in turn as progress rises toward maxProgress. Each segment owns an
 * equal share of the progress ratio. It stays hidden for the first half of its share, then its
 * radius grows from the previous segment's radius to its own over the second half. Every division
 * goes through divide3, which rounds with BigDecimal.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

import java.math.BigDecimal;

/**
 * 音量调节
 */

public class VolumeView extends View {

    /**
     * Draws segmentCount concentric arcs that fill outward as progress rises. The context and
     * attribute constructors set up the paint and segments.
     */
    private Paint paint;

    private float strokeWidth = 8.0f;       // 线条宽度
    private float progress = 0.0f;          // 当前进度
    private float radius = 0.0f;            // 半径
    private float maxProgress = 100.0f;     // 最大进度
    private float progressRatio = 0.0f;

    private int segmentCount = 3;           // 分段数量

    private float segmentStep, startAngle = 330.0f, sweepAngle = 60.0f;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VolumeView);
        // Attributes that are not set fall back to the defaults given in these calls.
        maxProgress = ta.getFloat(R.styleable.VolumeView_vv_maxProgress, 100.0f);
        int strokeColor = ta.getColor(R.styleable.VolumeView_vv_outlineColor, Color.BLACK);
        radius = ta.getDimension(R.styleable.VolumeView_vv_spanRadius, 100.0f);
        segmentCount = ta.getInt(R.styleable.VolumeView_vv_segments, 3);
        strokeWidth = ta.getDimension(R.styleable.VolumeView_vv_strokeWidth, 3.0f);
        startAngle = ta.getFloat(R.styleable.VolumeView_vv_originAngle, 330.0f);
        sweepAngle = ta.getFloat(R.styleable.VolumeView_vv_rangeAngle, 60.0f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(strokeColor);
        // Each segment's share of the ratio; 3 segments give about 0.3333.
        segmentStep = divide3(1, segmentCount,4); // 等分
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to mid-height on the left edge, where every arc is centred. With the
        // default angles of 330 and 60, each arc spans 30 degrees on either side of the direction
        // pointing right.
        canvas.translate(0, divide3(getMeasuredHeight(), 2, 2));
        // The ratio of progress to maxProgress, to five places; 60 of 100 gives 0.6.
        progressRatio = divide3(progress, maxProgress,5);
        for (int i = 1; i <= segmentCount; i++) {
            drawSegment(canvas, segmentStep * i, segmentStep * (i - 1), i - 1);
        }
    }

    /**
     * Segment idx covers ratios from stepOffsetIdentity to stepIdentity. With 3 segments and a
     * ratio of 0.6, segment 1 is full at radius*0.3333. Segment 2 is past its halfway mark near
     * 0.5, so segmentRatio is about (0.6-0.3333-0.1667)/0.1667, roughly 0.6, and its radius is
     * about radius*0.533. Segment 3 starts near 0.6667 and is skipped.
     */
    public void drawSegment(Canvas canvas, float stepIdentity, float stepOffsetIdentity, int idx) {
        float marginRatio = divide3(segmentStep, 2, 4);
        if (progressRatio <= stepOffsetIdentity) {
            return;
        }
        if (progressRatio < stepIdentity) {
            if (progressRatio < stepOffsetIdentity + marginRatio) {
                return;
            }
            float segmentRatio = divide3(progressRatio - stepOffsetIdentity - marginRatio, marginRatio, 4);
            stepIdentity = stepOffsetIdentity + (stepIdentity - stepOffsetIdentity) * segmentRatio;
        }
        float half = radius * stepIdentity;
        // Square bounds of side 2*half, centred on the translated origin.
        RectF oval = new RectF(-half, -half, half, half);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

    public void setCurrentProgress(float progress) {
        // Stores the raw value without clamping; any ratio of 1 or more draws every segment in
        // full.
        this.progress = progress;
        invalidate();
    }

    /**
     * 两个Double数相除
     * @param v1 被除数
     * @param v2 除数
     * @param scale 保留几位
     * @return 两个参数的商
     */
    public static float divide3(double v1, double v2,int scale) {
        // A zero divisor returns 0 before the scale is checked.
        if(v2==0){
           return 0;
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so 0.1 becomes BigDecimal 0.1 rather than
        // its exact binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to scale places, then narrows the result to float.
        return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
