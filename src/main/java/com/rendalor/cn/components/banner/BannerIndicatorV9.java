/*
 * Draws a row of page dots for a carousel. Each setter that changes size goes through
 * updateDimensions, which recomputes the slot count and content width that onMeasure and onDraw
 * both read; setCurrent only repaints. Style 0 draws filled dots. Style 1 gives the unselected
 * dots a one-dp outline. Style 2 adds one extra slot, so the selected dot and the slot after it
 * join into a pill.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;

/**
 * 广告指示器
 */
public class BannerIndicatorV9 extends View {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;              //总数量
    private int currentIndex;       //当前选中的index
    /**
     * 0 draws filled dots, 1 outlined unselected dots, 2 a two-slot pill; any other value leaves
     * displayCount unchanged in updateDimensions.
     */
    private int style = 0;          //样式 0-圆点
    /**
     * Only style 1 sets this and nothing resets it; it is added to both the measured width and
     * height.
     */
    private int strokeWidth;        //边框
    private int contentWidth;       //内容宽度

    private final RectF indicatorRect = new RectF();
    private int dotSize = (int) getResources().getDimension(R.dimen.dp_6);
    private int dotSpacing = (int) getResources().getDimension(R.dimen.dp_6);    //两个圆点之间间距
    private int displayCount;

    public BannerIndicatorV9(Context context) {
        this(context, null);
    }

    public BannerIndicatorV9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorV9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyle(int style) {
        this.style = style;
        // Only style 1 switches the unselected paint to stroke; choosing another style later does
        // not restore fill.
        if (style == 1) {
            strokeWidth = (int) getResources().getDimension(R.dimen.dp_1);
            unselectedPaint.setStrokeWidth(strokeWidth);
            unselectedPaint.setStyle(Paint.Style.STROKE);
        }
        updateDimensions();
    }

    public void setCount(int count) {
        this.count = count;
        updateDimensions();
    }

    public void setCurrent(int index) {
        currentIndex = index;
        invalidate();
    }

    public void setIndicatorSize(float dotSize, float dotSpacing) {
        // The incoming dotSize is treated as a radius: it is truncated first and then doubled, so
        // 3.7 becomes a 6-pixel diameter.
        this.dotSize = (int) dotSize * 2;
        this.dotSpacing = (int) dotSpacing;
        updateDimensions();
    }

    public void setIndicatorColor(int selectColor, int unselectColor) {
        selectedPaint.setColor(selectColor);
        unselectedPaint.setColor(unselectColor);
    }

    private void updateDimensions() {
        switch (style) {
            case 0:
            case 1:
                displayCount = count;
                break;
            case 2:
                displayCount = count + 1;
                break;
        }
        // Example: dotSize 6, dotSpacing 6, count 3 in style 2 gives 4 slots and 6*4 + 3*6 = 42
        // pixels.
        contentWidth = dotSize * displayCount + (displayCount - 1) * dotSpacing;
        // This size is provisional; requestLayout starts a pass in which onMeasure recomputes it
        // from the same fields.
        setMeasuredDimension(contentWidth + strokeWidth + getPaddingLeft() + getPaddingRight(), dotSize + strokeWidth + getPaddingTop() + getPaddingBottom());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //根据当前模式和布局效果，计算出合适的宽度和高度
        int desiredWidth = contentWidth + strokeWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = dotSize + strokeWidth + getPaddingTop() + getPaddingBottom();

        //最终宽度和高度
        int width = widthSize;
        int height = heightSize;

        // EXACTLY keeps the parent's size, AT_MOST caps the desired size at the limit, and
        // UNSPECIFIED takes the desired size as is.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, widthSize);
            } else {
                width = desiredWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, heightSize);
            } else {
                height = desiredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }

        int dotRadius = dotSize / 2;
        int top = getPaddingTop();

        for (int i = 0; i < displayCount; i++) {
            //每个小点中心坐标
            int cx = (int) (getPaddingLeft() + i * dotSize + i * dotSpacing + dotRadius + strokeWidth * 0.5);
            int cy = (int) (getPaddingTop() + dotRadius + strokeWidth * 0.5);

            if (i == currentIndex) {
                if (style == 2) {
                    canvas.drawCircle(cx, cy, (float) dotRadius, selectedPaint);

                    int left = cx - dotRadius;
                    // The pill spans two dots and the gap between them, so with dotSize 6 and
                    // spacing 6 it is 18 pixels wide.
                    int right = left + dotSize + dotSpacing + dotSize;

                    indicatorRect.set(left, top, right, dotSize);
                    canvas.drawRoundRect(indicatorRect, (float) dotRadius, (float) dotRadius, selectedPaint);
                } else {
                    canvas.drawCircle(cx, cy, (float) dotRadius, selectedPaint);
                }
            } else {
                if (style == 2) {
                    // The slot after the selected one also uses the selected paint, so the pill
                    // ends in a full round cap.
                    if (i == currentIndex + 1) {
                        canvas.drawCircle(cx, cy, (float) dotRadius, selectedPaint);
                    } else {
                        canvas.drawCircle(cx, cy, (float) dotRadius, unselectedPaint);
                    }
                }  else {
                    canvas.drawCircle(cx, cy, (float) dotRadius, unselectedPaint);
                }
            }
        }
    }

}
