/*
 * Caps the height of a RecyclerView at a pixel value taken from the mhr_maxHeight attribute or
 * from setMaxHeight. The cap is applied in onMeasure by replacing the height spec, so shorter
 * content can still shrink. The constructor that takes only a context reads no attributes and
 * starts with no cap.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

/**
 * 设置最大高度的 RecyclerView
 *
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Zero or less means no cap; getLayoutDimension can also return the negative match_parent and
     * wrap_content constants, which likewise leave the height uncapped.
     */
    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * 读取属性
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_mhr_maxHeight, maxHeight);
        array.recycle();
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 像素
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The new cap only takes effect at the next measure pass, because onMeasure reads the
        // field.
        postInvalidate();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright. For example, with a cap of 600, content
        // needing 400 measures at 400, and content needing 900 measures at 600, even if the parent
        // offered less.
        heightMeasureSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
