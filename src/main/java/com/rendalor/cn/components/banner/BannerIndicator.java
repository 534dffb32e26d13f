/*
 * Draws a row of dots for the banner pages and highlights the current one. setCount, setStyle and
 * setIndicatorSize change geometry, so they go through updateSize, which recomputes the content
 * width and asks for a new layout. setCurrent only changes the highlighted index and redraws.
 * onMeasure sizes the view from that content width unless the parent fixes the size. onDraw places
 * each dot by its index and paints it according to the current index and style.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.rendalor.cn.R;

public class BannerIndicator extends View {

    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0: 普通圆点, 1: 未选中为描边圆点, 2: 选中项为长条
    private int style = 0;
    /**
     * Stays 0 unless style 1 is chosen. It is added to the width and height so the outline is not
     * clipped.
     */
    private int strokeWidth;
    private int count = 0;
    /**
     * Number of dots actually drawn. It equals count, except in style 2, where it is one more.
     */
    private int dotCount = count;
    private int dotSize;
    private int dotSpacing;
    private int contentWidth;
    private int currentIndex;

    private final RectF highlightRect = new RectF();

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Dot diameter and the gap between dots both start at dp_6.
        dotSize = (int) getResources().getDimension(R.dimen.dp_6);
        dotSpacing = (int) getResources().getDimension(R.dimen.dp_6);
    }

    public void setStyle(int style) {
        this.style = style;
        // Only style 1 turns the inactive paint into an outline. A later setStyle with another
        // value does not undo the stroke width or paint style set here.
        if (style == 1) {
            strokeWidth = (int) getResources().getDimension(R.dimen.dp_1);
            inactivePaint.setStrokeWidth(strokeWidth);
            inactivePaint.setStyle(Paint.Style.STROKE);
        }
        updateSize();
    }

    public void setCount(int count) {
        this.count = count;
        updateSize();
    }

    public void setCurrent(int index) {
        this.currentIndex = index;
        invalidate();
    }


    public void setIndicatorSize(float normalSize, float activeSize) {
        //暂时不支持不同大小了
        this.dotSize = (int) normalSize * 2;
        this.dotSpacing = (int) activeSize;
        updateSize();
    }

    public void setIndicatorColor(@ColorInt int activeColor, @ColorInt int inactiveColor) {
        activePaint.setColor(activeColor);
        inactivePaint.setColor(inactiveColor);
    }

    private void updateSize() {
        switch (style) {
            case 0:
            case 1:
                this.dotCount = count;
                break;
            case 2:
                // Style 2 needs an extra slot because the highlight bar covers two dot positions.
                this.dotCount = count + 1;
                break;
        }
        // For example, count 4 in style 2 gives 5 dots; with size 12 and spacing 12 the width is
        // 60 + 48 = 108.
        this.contentWidth = dotSize * dotCount + (dotCount - 1) * dotSpacing;
        int width = contentWidth + strokeWidth + getPaddingLeft() + getPaddingRight();
        int height = dotSize + strokeWidth + getPaddingTop() + getPaddingBottom();
        // This sets a provisional size right away. requestLayout then makes the real measure pass
        // run through onMeasure.
        setMeasuredDimension(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = contentWidth + strokeWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = dotSize + strokeWidth + getPaddingTop() + getPaddingBottom();

        int normalWidth = widthSize;
        int normalHeight = heightSize;

        // An EXACTLY spec keeps the parent's size, AT_MOST clamps the desired size to the limit,
        // and UNSPECIFIED takes the desired size.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                normalWidth = Math.min(desiredWidth, widthSize);
            } else {
                normalWidth = desiredWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                normalHeight = Math.min(desiredHeight, heightSize);
            } else {
                normalHeight = desiredHeight;
            }
        }

        setMeasuredDimension(normalWidth, normalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With one page or none, nothing is drawn.
        if (count <= 1) return;
        int size = dotSize;
        int cx;
        int cy;
        int radius = size / 2;
        int itemWidth = size;
        int itemSpacing = dotSpacing;
        for (int i = 0; i < dotCount; i++) {
            // The stroke adds half its width on each side. For example, padding 0, size 12,
            // spacing 12, stroke 0 and i = 2 give 24 + 24 + 6 = 54.
            cx = getPaddingLeft() + i * itemWidth + i * itemSpacing + radius + (int) (strokeWidth * 0.5d);
            cy = getPaddingTop() + radius + (int) (strokeWidth * 0.5d);
            if (i == currentIndex) {
                // In style 2 the current slot gets a rounded bar. It starts at the dot's left edge
                // and spans two dots plus the gap, so it also covers slot currentIndex + 1.
                if (style == 2) {
                    canvas.drawCircle(cx, cy, radius, activePaint);
                    int left = cx - radius;
                    int right = (left + itemWidth + itemSpacing + itemWidth);
                    highlightRect.set(left, getPaddingTop(), right, size);
                    canvas.drawRoundRect(highlightRect, radius, radius, activePaint);
                } else {
                    canvas.drawCircle(cx, cy, radius, activePaint);
                }
            } else if (style == 2) {
                // The slot after the current one is drawn in the active colour so it blends into
                // the bar.
                if (i == currentIndex + 1) {
                    canvas.drawCircle(cx, cy, radius, activePaint);
                } else {
                    canvas.drawCircle(cx, cy, radius, inactivePaint);
                }
            } else {
                canvas.drawCircle(cx, cy, radius, inactivePaint);
            }
        }
    }
}
