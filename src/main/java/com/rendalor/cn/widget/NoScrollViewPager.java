/*
 * A ViewPager whose swiping can be switched off, and which starts locked. While locked, both touch
 * methods return false without calling the pager's own handling, so touches pass on to the
 * children; setCurrentItem still changes pages from code. Any Throwable from the pager's touch
 * handling is printed, reported through CrashReportUtils and turned into false.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.utils.CrashReportUtils;

public class NoScrollViewPager extends ViewPager {

    /**
     * true means swiping is off; setNoScroll(false) turns the normal drag handling back on.
     */
    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setNoScroll(boolean noScroll){
        scrollLocked = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The short-circuit means the pager never sees the event while it is locked.
            return !scrollLocked && super.onTouchEvent(ev);
        }catch (Throwable t){
            t.printStackTrace();
            CrashReportUtils.reportException(t);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
             return !scrollLocked && super.onInterceptTouchEvent(event);
        } catch (Throwable t) {
            t.printStackTrace();
            CrashReportUtils.reportException(t);
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
