/*
 * Adds to ViewPager a switch that turns off swiping and a way to set a fixed page-change duration,
 * and makes arrow keys never change pages. The duration is set by putting a DurationScroller into
 * ViewPager's private mScroller field through reflection. Errors thrown from touch handling or the
 * scroller are caught, printed and passed to CrashReportUtils, so they do not propagate.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.utils.CrashReportUtils;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {
    /**
     * 是否可以滑动
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The event is handled only when swiping is allowed and the pager has a nonzero
            // current item or any child. Otherwise it is reported as not consumed.
            return scrollable && (getCurrentItem() != 0 || getChildCount() != 0) && super.onTouchEvent(ev);
        }catch (Throwable e){
            e.printStackTrace();
            CrashReportUtils.reportException(e);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Uses the same rule as onTouchEvent, so a non-scrollable pager never takes touches
            // away from its children.
            return scrollable && (getCurrentItem() != 0 || getChildCount() != 0) && super.onInterceptTouchEvent(ev);
        }catch (Throwable e){
            e.printStackTrace();
            CrashReportUtils.reportException(e);
            return false;
        }
    }

    /**
     * 设置是否可以滑动
     *
     * @param scrollable 可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 通过反射替换Scroller，设置页面切换时长
     */
    public void setDuration(int duration) {
        try {
            // Depends on ViewPager's private field named mScroller. If the lookup or assignment
            // fails, the error is reported and the default scroller stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            DurationScroller mScroller = new DurationScroller(getContext(), new AccelerateInterpolator());
            mScroller.setDuration2(duration);
            mField.set(this, mScroller);
        }catch (Throwable e){
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * 屏蔽方向键引起的翻页
     *
     * @param direction direction
     * @return false
     */
    @Override
    public boolean arrowScroll(int direction) {
        // Returning false keeps arrow-key and d-pad focus moves from turning pages.
        return false;
    }

    public static class DurationScroller extends Scroller {
        public int duration = 300;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            try {
                // Forwards to the five-argument overload, which applies the fixed duration.
                startScroll(startX, startY, dx, dy, duration);
            }catch (Throwable e){
                e.printStackTrace();
                CrashReportUtils.reportException(e);
            }

        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            try {
                // The duration passed in is ignored in favour of this.duration, so every page
                // change takes the configured time, 300 ms unless changed.
                super.startScroll(startX, startY, dx, dy, this.duration);
            }catch (Throwable e){
                e.printStackTrace();
                CrashReportUtils.reportException(e);
            }

        }

        public void setDuration2(int time) {
            duration = time;
        }
    }
}
