/*
 * Shows a brightness-style dial: a filled centre circle, a small knob that moves around it, and a
 * ring of tick marks lit in proportion to the current value. A horizontal drag sets value from how
 * far the finger has moved since ACTION_DOWN. invalidate then triggers onDraw, which turns value
 * into fraction and hands it to drawDots and drawKnob. onLayout stores the centre used for the
 * centre circle, and safeDivide does every division with two-decimal rounding, returning zero on a
 * zero divisor.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;

import java.math.BigDecimal;

/**
 * 屏幕亮度 进度view
 */

public class ScreenLightnessView extends View {

    //小圆点的个数
    private int dotCount = 10;
    //小圆点的长度
    private float dotLength = 0;
    //属性变化值
    private float value = 0;
    //最大值
    private float maxValue = 100;
    //进度值
    private float fraction = 0;
    //画刻度
    private Paint tickPaint;
    //画旋钮
    private Paint knobPaint;
    //画外圆
    private Paint ringPaint;
    //旋钮半径
    private float knobRadius = 0;
    //间隙
    private float dotPadding = 10;
    //中心点
    private float centerX = 0;
    private float centerY = 0;
    //按下时的X坐标
    float touchStartX = 0;

    public ScreenLightnessView(Context context) {
        this(context, null);
    }

    public ScreenLightnessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLightnessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors delegate here, so the paints are always created.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScreenLightnessView);
        // Attributes not set in XML fall back to these defaults. The dimension defaults of 0 leave
        // tick length, knob radius, padding and tick stroke at zero until XML sets them.
        maxValue = array.getFloat(R.styleable.ScreenLightnessView_slv_maxValue, 100);
        dotCount = array.getInt(R.styleable.ScreenLightnessView_slv_barNumber, 10);
        dotLength = array.getDimension(R.styleable.ScreenLightnessView_slv_barLength, 0);
        knobRadius = array.getDimension(R.styleable.ScreenLightnessView_slv_thumbRadius, 0);
        dotPadding = array.getDimension(R.styleable.ScreenLightnessView_slv_scalePadding, 0);
        float dotStrokeWidth = array.getDimension(R.styleable.ScreenLightnessView_slv_barStroke, 0);
        int dotColor = array.getColor(R.styleable.ScreenLightnessView_slv_scaleColor, Color.WHITE);
        int knobColor = array.getColor(R.styleable.ScreenLightnessView_slv_pointerColor, Color.BLACK);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(50);
        ringPaint.setColor(dotColor);
        ringPaint.setStyle(Paint.Style.FILL);
        tickPaint = new Paint();
        tickPaint.setColor(dotColor);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(dotStrokeWidth);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.FILL);
        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setColor(knobColor);
        knobPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The half size is rounded to two decimals; a measured width of 301 gives a centre x of
        // 150.5.
        centerX = safeDivide(getMeasuredWidth(),2,2);
        centerY = safeDivide(getMeasuredHeight(),2,2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A maxValue of 0 yields fraction 0 through safeDivide instead of a division by zero.
        fraction = safeDivide(value,maxValue,2);
        drawDots(canvas);
    }

    /*
     *   画刻度小圆点
     */
    private void drawDots(Canvas canvas) {
        float progress = fraction;
        // Ticks start at this outer radius and run inward by dotLength, so their inner end sits
        // dotPadding outside the knob radius.
        float radius = knobRadius + dotPadding + dotLength;
        // Example: value 25 of 100 gives fraction 0.25. With 10 dots, ceil(2.5) = 3 lights dots 0
        // to 2, and the last of these gets alpha round(255 * 0.25) = 64.
        int lightDotIndex = (int) Math.ceil(progress * dotCount);
        float lastDotAlpha = progress;
        canvas.drawCircle(centerX,centerY,knobRadius,ringPaint);
        // Translating moves the origin to the view centre, so the knob and tick coordinates below
        // are relative to it. The centre circle above is drawn before the translation, in
        // untranslated coordinates.
        canvas.translate(safeDivide(getMeasuredWidth(),2,2), safeDivide(getMeasuredHeight(),2,2));
        drawKnob(canvas);
        for (int i = 0; i < dotCount; ++i) {
            if (i < lightDotIndex) {
                if (i == lightDotIndex - 1) {
                    tickPaint.setAlpha(Math.round(255 * lastDotAlpha));
                } else {
                    tickPaint.setAlpha(255);
                }

                // Each step is 360 / dotCount degrees rounded to two decimals (36 for 10 dots).
                // Steps start at 270, which points straight up because the canvas y axis grows
                // downward, so rising angles run clockwise.
                double angle = Math.toRadians(safeDivide(360,dotCount,2)) * i + Math.toRadians(270);
                float startX = (float) Math.cos(angle) * radius;
                float startY = (float) Math.sin(angle) * radius;
                float stopX = (float) Math.cos(angle) * (radius - dotLength);
                float stopY = (float) Math.sin(angle) * (radius - dotLength);
                canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
            }
        }
    }

    /*
     *   画旋钮 (将坐标系平移到原点后，一定要把旋钮画到第一象限)
     */
    public void drawKnob(Canvas canvas) {
        // At fraction 0.25 the angle is 270 degrees and the distance 0.5 * knobRadius, straight
        // up. At fraction 1 the angle is 405 (45) degrees and the distance 2 * knobRadius, toward
        // the lower right. Below 0.25 the distance stays at 0.5 * knobRadius and only the angle
        // changes.
        double angle = Math.toRadians(fraction * 180) + Math.toRadians(225);
        float x = (float) Math.cos(angle) * (knobRadius * 2) * Math.max(fraction, 0.25f);
        float y = (float) Math.sin(angle) * (knobRadius * 2) * Math.max(fraction, 0.25f);
        canvas.drawCircle(x, y, knobRadius, knobPaint);
    }

    /**
     * 精确除法
     */
    public static float safeDivide(double dividend, double divisor, int scale){
        // The zero divisor is checked before the scale, so a negative scale still returns 0 when
        // the divisor is zero.
        if (divisor == 0){
            return 0.0f;
        }
        if (scale < 0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Going through Double.toString keeps the short decimal form, so 0.1 divides as 0.1 rather
        // than as its binary expansion; safeDivide(1, 3, 2) gives 0.33.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag distance is absolute, so left and right drags both raise the value. In
                // a 400 px wide view, a 100 px drag gives 0.25, which is value 25 with maxValue
                // 100. A new DOWN resets the start point, so the next move measures from zero
                // again.
                value = maxValue * safeDivide(Math.abs(event.getX() - touchStartX), getMeasuredWidth(),2);
                invalidate();
                break;
        }
        // Returning true for DOWN keeps MOVE events arriving for the rest of the gesture.
        return true;
    }
}
