/*
 * Draws a horizontal ruler with a large labelled tick at each multiple of ten and a triangle
 * pointer at the middle of the visible width. onMeasure sets the value under that middle at scroll
 * 0. drawPointer turns the scroller's final X into currentValue on each draw and reports it.
 * onTouchEvent reads currentValue to hold drags at the ends and to snap to a whole tick on
 * release.
 */
package com.rendalor.cn.widget.ScaleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.rendalor.cn.utils.CommonUtil;

public class HorizontalScaleScrollFloatView extends BaseScaleView {
    
    public int screenWidth;

    public HorizontalScaleScrollFloatView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void layoutContent(Context context) {
        contentWidth = (maxValue - minValue) * scaleSpacing;
        setLayoutParams(new ViewGroup.MarginLayoutParams(contentWidth, viewHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Integer division: viewWidth 1080 and scaleSpacing 20 give 1080 / 20 / 2 = 27, so the
        // middle shows minValue + 27.
        lastValue = viewWidth / scaleSpacing / 2 + minValue;
        initialCenterValue = viewWidth / scaleSpacing / 2 + minValue;
    }

    @Override
    protected void drawBackground(Canvas canvas, Paint mPaint) {
    }

    @Override
    protected void drawScale(Canvas canvas, Paint linePaint, Paint textPaint) {
        linePaint.setTextSize(viewHeight / 4);
        textPaint.setTextSize(CommonUtil.dpToSp(16));
        // startValue shares minValue's remainder mod 10, so j % 10 == 0 exactly when the tick's
        // value is a multiple of ten. For example, minValue 23 and maxValue 57 run j from 3 to 37,
        // with large ticks for 30, 40 and 50.
        int startValue = minValue % 10;
        int bigScaleValue = (int) Math.ceil(CommonUtil.divideIntsToFloat(minValue, 10, 2));
        for (int j = startValue; j <= maxValue - minValue + startValue; j++) {
            if (j % 10 == 0) {
                //大刻度
              canvas.drawLine((j - startValue) * scaleSpacing, 0, (j - startValue) * scaleSpacing, largeScaleHeight, linePaint);
                canvas.drawText(String.valueOf(bigScaleValue), (j - startValue) * scaleSpacing, viewHeight - textBottomOffset, textPaint);
                bigScaleValue++;
            } else {
                //小刻度
                canvas.drawLine((j - startValue) * scaleSpacing, 0, (j - startValue) * scaleSpacing, smallScaleHeight, linePaint);
             
            }
        }
    }

    @Override
    protected void drawPointer(Canvas canvas, Paint mPaint) {
        int w = viewWidth / scaleSpacing / 2;
        int sx = scroller.getFinalX();
        // Math.rint rounds half to even: sx 250 over spacing 20 is 12.5, giving 12.
        currentValue = (int) Math.rint((double) sx / (double) scaleSpacing) + w + minValue;
        if (scrollListener != null) scrollListener.onScaleScroll(currentValue);
        Path path = new Path();
        path.moveTo(sx + w * scaleSpacing - pointerHalfWidth  , 0);
        path.lineTo(sx + w * scaleSpacing + pointerHalfWidth , 0);
        path.lineTo(sx + w * scaleSpacing , pointerHeight);
        path.close();
        canvas.drawPath(path, mPaint);
    }


    @Override
    public void scrollToValue(int value) {
        if (value >= minValue && value <= maxValue) {
            // This uses screenWidth, which stays 0 until setScreenWidth is called. In that case j
            // is 0 and the target offset is (value - minValue) * scaleSpacing. Out-of-range values are
            // ignored.
            int i = screenWidth / scaleSpacing;
            // j is the tick under the pointer, w of drawPointer: half the ticks across.
            int j = i / 2;
            // Subtracting the final X turns the target offset into a distance: minValue + 40 with
            // j 27 and spacing 20 targets 260, so from 100 it scrolls 160.
            scrollByDistance((value - minValue - j) * scaleSpacing - scroller.getFinalX(), 0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                return true;

            case MotionEvent.ACTION_MOVE:
                int deltaX = lastTouchX - x;
                // deltaX is positive when the finger moves left. If the value has been falling and
                // is at or below minValue while the finger moves right, or rising and at or above
                // maxValue while it moves left, the event goes to the superclass without
                // scrolling.
                if (currentValue - lastValue < 0) {
                    if (currentValue <= minValue && deltaX <= 0)
                        return super.onTouchEvent(event);
                } else if (currentValue - lastValue > 0) {
                    if (currentValue >= maxValue && deltaX >= 0)
                        return super.onTouchEvent(event);
                }
            scrollByDistance(deltaX, 0);
                lastTouchX = x;
                postInvalidate();
                // currentValue changes only in drawPointer, so this stores the value from the last
                // draw.
                lastValue = currentValue;
                return true;

            case MotionEvent.ACTION_UP:
                if (currentValue < minValue) {
                    currentValue = minValue;
                }

                if (currentValue > maxValue) {
                    currentValue = maxValue;
                }
                // With minValue 0, initialCenterValue 27, spacing 20 and currentValue 50, finalX
                // is 460, which drawPointer reads back as 23 + 27 = 50.
                int finalX = (currentValue - initialCenterValue) * scaleSpacing;
                scroller.setFinalX(finalX);
                postInvalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
    
    
    public void setScreenWidth(int width){
        this.screenWidth = width;
    }
}
