package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip of super VIP privileges: it tells its listener each scroll offset, so that
 * the page snapping of its hosts knows how far it has moved.
 */
public class SuperVipHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public SuperVipHorizontalScrollView(Context context) {
        super(context);
    }

    public SuperVipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
