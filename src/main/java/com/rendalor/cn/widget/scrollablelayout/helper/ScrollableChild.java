package com.rendalor.cn.widget.scrollablelayout.helper;

import com.rendalor.cn.widget.scrollablelayout.OnScrollListener;

/** A page whose view scrolls under a ScrollableLayout's header. */
public interface ScrollableChild extends OnScrollListener.ScrollableChild {
}
