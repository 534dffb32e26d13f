package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.rendalor.cn.R;

import java.math.BigDecimal;

/**
 * Draws a diagonal progress line from the top-left corner toward the bottom-right, with length
 * proportional to progress / maxValue.
 */
public class BiasLineView extends AppCompatImageView {
    private float progress = 0;
    private float maxValue = 100;
    private float ratio = 0;
    private float lineWidth; //Progress line width
    private int lineColor;//Progress line color
    private float outlineWidth;//Outer contour widening
    private int outlineColor;//Outer contour color
    private Paint paint = new Paint();

    public BiasLineView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads attributes and configures the paint; the other two keep the
     * default paint and attribute values.
     */
    public BiasLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BiasLineView);
        lineWidth = typedArray.getDimension(R.styleable.BiasLineView_blv_lineWidth, 0);
        lineColor = typedArray.getColor(R.styleable.BiasLineView_blv_lineColor, 0);
        outlineWidth = typedArray.getDimension(R.styleable.BiasLineView_blv_borderWidth, 0);
        outlineColor = typedArray.getColor(R.styleable.BiasLineView_blv_borderColor, 0);
        maxValue = typedArray.getFloat(R.styleable.BiasLineView_blv_limit, 100);
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL); //set the paint content to full
        paint.setAntiAlias(true); //set anti-alias
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public BiasLineView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBias(canvas);
    }

    private void drawBias(Canvas canvas) {
        // The ratio is rounded to 4 decimals, for example 25/100 gives 0.25, which reaches a
        // quarter of the width and height.
        ratio = divide2(progress, maxValue, 4);
        // Progress below 1 draws nothing, so a value of 0.5 stays invisible.
        if (progress >= 1) {
            //Draw a rounded outer contour
            paint.setStrokeWidth(outlineWidth);
            paint.setColor(outlineColor);
            canvas.drawLine(0, 0, getMeasuredWidth() * ratio, getMeasuredHeight() * ratio, paint);
            //Completed part
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);
            canvas.drawLine(0, 0, getMeasuredWidth() * ratio, getMeasuredHeight() * ratio, paint);
        }
    }

    /**
     * Set progress
     *
     * @param currentProgress
     */
    public void setCurrentProgress(float currentProgress) {
        this.progress = currentProgress;
        invalidate();
    }

    /**
     * Provide (relatively) accurate division operations, and the decimal places after the division can be specified
     *
     * @param v1    dividend
     * @param v2    divisor
     * @param scale Specifies the number of digits (greater than or equal to 0) after the decimal point
     *              relative to the above two parameters
     * @return Two parameters are the ratio of the division value, if the divisor is 0, return 0
     */
    public static float divide2(double v1, double v2, int scale) {
        // A zero divisor returns 0 instead of throwing, so a zero maxValue draws no line.
        if (v2 == 0) {
            return 0;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString keeps the short decimal form, avoiding the binary expansion that new
        // BigDecimal(double) would produce.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
