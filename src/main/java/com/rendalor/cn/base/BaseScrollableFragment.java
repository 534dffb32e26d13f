package com.rendalor.cn.base;

import com.rendalor.cn.widget.scrollablelayout.ScrollableHelper;

public abstract class BaseScrollableFragment extends BaseFragment implements ScrollableHelper.ScrollableChild {
    /**
     * Empty hook; subclasses override it to react to being scrolled to the top.
     */
    public void onScrollTop() {

    }

    /** Loads the page's data again; the pager's refreshItem and refreshAll call it. */
    public void refreshData() {
    }
}
