package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A pager that lies inside a scroll view: it is as tall as the page it shows. Pages register their
 * view with {@link #setObjectForPosition}; {@link #updateCurrentPage} measures again for a page.
 */
public class ScrollViewPager extends NoScrollViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentPage;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void updateCurrentPage(int position) {
        currentPage = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPage);
        if (page == null && currentPage < getChildCount()) {
            page = getChildAt(currentPage);
        }
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
