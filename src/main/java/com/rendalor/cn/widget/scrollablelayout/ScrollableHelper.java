package com.rendalor.cn.widget.scrollablelayout;

import android.view.View;

/**
 * Which view scrolls under a ScrollableLayout's header now (the current page's), to tell whether
 * it is at its top and to hand it the rest of a fling.
 */
public class ScrollableHelper extends OnScrollListener {

    /** The page whose view scrolls now. */
    public ScrollableChild currentChild;

    @Override
    protected View getScrollableView() {
        return currentChild != null ? currentChild.getScrollableView() : super.getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableChild child) {
        currentChild = child;
    }

    public void setCurrentContainer(ScrollableChild child) {
        currentChild = child;
    }

    public void setCurrentChild(ScrollableChild child) {
        currentChild = child;
    }

    public void setScrollableChild(ScrollableChild child) {
        currentChild = child;
    }
}
