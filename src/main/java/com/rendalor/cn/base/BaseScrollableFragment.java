package com.rendalor.cn.base;

import com.rendalor.cn.widget.scrollablelayout.ScrollableHelper;

public abstract class BaseScrollableFragment extends BaseFragment implements ScrollableHelper.ScrollableChild {
    /**
     * Empty hook; subclasses override it to react to being scrolled to the top.
     */
    public void onScrollTop() {

    }

    /** The page is shown to the user, or hidden; only once its view is there. */
    public void onVisibleChanged(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    /** Loads the page's data again; the pager's refreshItem and refreshAll call it. */
    public void refreshData() {
    }
}
