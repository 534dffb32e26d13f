package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The banner's pager (banner_layout): a ViewPager whose controllers turn its pages in a cycle. */
public class XCCycleViewPager extends ViewPager {

    /** Asked for by a screen that wants no offscreen pages; androidx's ViewPager still keeps one. */
    private boolean isLimitZero;

    public XCCycleViewPager(Context context) {
        super(context);
    }

    public XCCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsLimitZero(boolean isLimitZero) {
        this.isLimitZero = isLimitZero;
    }
}
