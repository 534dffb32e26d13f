package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The banner's pager (banner_layout): a ViewPager whose controllers turn its pages in a cycle. */
public class XCCycleViewPager extends ViewPager {

    public XCCycleViewPager(Context context) {
        super(context);
    }

    public XCCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
