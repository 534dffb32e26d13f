/*
 * A ScrollView that forwards each scroll position change to one optional listener after the
 * superclass has handled it. Setting a new listener replaces the old one, and null turns
 * forwarding off.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CanListenerScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public CanListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the new and the previous horizontal and vertical scroll offsets exactly as
     * onScrollChanged got them.
     */
    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
