/*
 * Stops the container two levels up from intercepting touches while the page can still scroll
 * sideways. A down event clears the edge flag and blocks interception. Moves keep blocking until
 * onOverScrolled reports horizontal clamping at an edge. Up, cancel and other actions release the
 * block. The grandparent must exist, since getParent().getParent() is called on every event.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 滑动到边界前阻止外层父布局拦截触摸事件的WebView
 */
public class ExtendedWebView extends HTML5WebView {

    private boolean overScrollClampedX = false;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                overScrollClampedX = false;
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().getParent().requestDisallowInterceptTouchEvent(!overScrollClampedX);
                break;
            default:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // This records whether the last horizontal scroll hit an edge; the next move event reads
        // it.
        overScrollClampedX = clampedX;
    }
}
