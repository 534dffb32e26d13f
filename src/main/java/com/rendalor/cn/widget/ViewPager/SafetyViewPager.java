package com.rendalor.cn.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that survives the touch events it can't read (a pointer index out of range when fingers
 * come and go inside zoomable pages) instead of crashing: the event is dropped.
 */
public class SafetyViewPager extends ViewPager {

    public SafetyViewPager(Context context) {
        super(context);
    }

    public SafetyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
