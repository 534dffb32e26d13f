/*
 * Lets a RecyclerView's width be capped, either through an XML attribute or with setMaxWidth. The
 * cap is applied at measure time by replacing the parent's width spec with an AT_MOST spec.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

public class MaxWidthRecyclerView extends RecyclerView {
    /**
     * A value of zero or less means no cap. getLayoutDimension can also return the negative
     * MATCH_PARENT or WRAP_CONTENT constants, which likewise leave the width uncapped.
     */
    private int maxWidth;

    public MaxWidthRecyclerView(Context context) {
        super(context);
    }

    public MaxWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxWidthRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRecyclerView);
        // A missing attribute keeps the current value, 0, meaning no limit.
        maxWidth = array.getLayoutDimension(R.styleable.MaxWidthRecyclerView_mwr_maxWidth, maxWidth);
        array.recycle();
    }

    /**
     * This does not request a new layout, so the value takes effect on the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxWidth > 0) {
            // This branch discards the parent's spec. For example, with maxWidth 600 and a parent
            // spec of EXACTLY 1080, the view is measured against AT_MOST 600.
            int width = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            super.onMeasure(width, heightSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
