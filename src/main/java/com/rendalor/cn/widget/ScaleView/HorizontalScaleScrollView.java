/*
 * Draws a horizontal ruler from minValue to maxValue with a triangle pointer at the middle of the
 * visible width. It labels every tick in scaleMode 1 and every tenth tick otherwise. The value
 * under the pointer is recomputed from the scroller's final X on each draw and reported to
 * scrollListener. Drags stop at the ends and a release snaps to a whole tick, both based on that
 * value.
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

public class HorizontalScaleScrollView extends BaseScaleView {
    
    public int screenWidth;

    public HorizontalScaleScrollView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void layoutContent(Context context) {
        // One spacing per step between the ends: 0 to 100 at spacing 20 is 2000 px.
        contentWidth = (maxValue - minValue) * scaleSpacing;
        setLayoutParams(new ViewGroup.MarginLayoutParams(contentWidth, viewHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // lastValue and initialCenterValue both start as the value under the middle at scroll 0.
        // The integer division truncates, so width 1070 at spacing 20 gives 53 / 2 = 26 ticks.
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
        int startValue = minValue;
        // In scaleMode 1 each tick is large and labelled with its value. Otherwise every tenth
        // tick counted from minValue is large, so minValue 23 labels 23, 33 and 43 rather than
        // multiples of ten.
        for (int j = 0; j <= maxValue - minValue; j++) {
            if (this.scaleMode == 1) {
                //大刻度
                canvas.drawLine(j * scaleSpacing, 0, j * scaleSpacing, largeScaleHeight, linePaint);
                canvas.drawText(String.valueOf(startValue), j * scaleSpacing, viewHeight - textBottomOffset, textPaint);
                startValue++;
            } else {
                if (j % 10 == 0) {
                    //大刻度
                    canvas.drawLine(j * scaleSpacing, 0, j * scaleSpacing, largeScaleHeight, linePaint);
                    canvas.drawText(String.valueOf(startValue), j * scaleSpacing, viewHeight - textBottomOffset, textPaint);
                    startValue += 10;
                } else {
                    //小刻度
                    canvas.drawLine(j * scaleSpacing, 0, j * scaleSpacing, smallScaleHeight, linePaint);
                }
            }
        }
    }

    @Override
    protected void drawPointer(Canvas canvas, Paint mPaint) {
        int w = viewWidth / scaleSpacing / 2;
        int sx = scroller.getFinalX();
        // rint rounds ties to even, so an sx of 250 at spacing 20 counts 12 ticks.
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
            // If screenWidth is still 0, j is 0. Values outside min..max do nothing.
            int i = screenWidth / scaleSpacing;
            // j is the tick under the pointer, w of drawPointer: half the ticks across.
            int j = i / 2;
            // The offset puts value j ticks right of the left edge, under the pointer; minus the
            // current final X it becomes a relative distance.
            scrollByDistance((value - minValue - j) * scaleSpacing - scroller.getFinalX(), 0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running scroll animation before the new drag starts; returning true
                // keeps the following move and up events coming.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                return true;

            case MotionEvent.ACTION_MOVE:
                int deltaX = lastTouchX - x;
                // If the value has been falling and is at or below minValue while the finger moves
                // right, or rising and at or above maxValue while it moves left, the event goes to
                // the superclass unscrolled. A value unchanged since the last draw skips both
                // checks.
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
                lastValue = currentValue;
                return true;

            case MotionEvent.ACTION_UP:
                if (currentValue < minValue) {
                    currentValue = minValue;
                }

                if (currentValue > maxValue) {
                    currentValue = maxValue;
                }
                // Snaps to the clamped tick: currentValue 50 with initialCenterValue 27 and
                // spacing 20 sets finalX 460.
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
