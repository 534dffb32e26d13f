package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the emoticon keyboard (view_keyboard): one page of emoji, then one a package, which
 * the keyboard's tab grids turn as well.
 */
public class ControllerViewPager extends ViewPager {

    public ControllerViewPager(Context context) {
        super(context);
    }

    public ControllerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
