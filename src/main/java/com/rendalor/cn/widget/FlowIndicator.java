package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流动指示器View
 */
public class FlowIndicator extends View {

    private int currentPage = 0;
    private int pageCount = 0;
    private float radius = 10.0f; // 点半径
    private float spacing = 10.0f; // 点间距
    private float offset = 0f;
    private int selectedColor = Color.DKGRAY; // 已选中点颜色
    private int unSelectedColor = Color.WHITE; // 未选中点颜色

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT); // 背景透明
    }

    /**
     * set size of pages
     *
     * @param size page count
     */
    public void setSize(final int size) {
        pageCount = size;
    }

    /**
     * set the current page num
     *
     * @param current current page
     */
    public void setCurrent(final int current) {
        currentPage = current;
        invalidate();
    }

    /**
     * set radius of circle
     *
     * @param radius radius in pixel
     */
    public void setRadius(final int radius) {
        this.radius = radius;
    }

    /**
     * set spacing between circles
     *
     * @param spacing spacing in pixel
     */
    public void setSpace(final int spacing) {
        this.spacing = spacing;
    }

    /**
     * set color of selected circle
     *
     * @param color color of circle
     */
    public void setSelectedColor(final int color) {
        selectedColor = color;
    }

    /**
     * set color of not selected circles
     *
     * @param color color of circle
     */
    public void setUnSelectedColor(final int color) {
        unSelectedColor = color;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn for zero or one page.
        if (pageCount <= 1) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        super.onDraw(canvas);
        // 未选择点
        final float padding = pageCount * radius * 2 + (pageCount - 1) * spacing;
        float left = (getWidth() - padding) / 2.0f;
        @SuppressWarnings("unused") final int top = getPaddingTop();
        @SuppressWarnings("unused")
        final int bottom = getHeight() - getPaddingBottom() - getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(unSelectedColor);
            // Dot centres are spaced one diameter plus spacing apart.
            canvas.drawCircle(left + radius + (i * (spacing + radius + radius)), getHeight() / 2, radius, paint);
        }

        paint.setColor(selectedColor);
        // page 与 currentPage差值
        float dleat = 0;
        // The offset moves the selected dot only within range; offset is never set here, so it
        // stays 0.
        if (offset > 0) {
            dleat = currentPage >= pageCount - 1 ? 0 : offset;
        } else if (offset < 0) {
            dleat = currentPage > 0 ? offset : 0;
        }

        // 选择点
        canvas.drawCircle(left + radius + ((dleat + currentPage) * (spacing + radius + radius)), getHeight() / 2, radius, paint);
    }
}
