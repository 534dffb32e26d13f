package com.rendalor.cn.base;

import android.view.View;

import com.rendalor.cn.widget.scrollablelayout.ScrollableHelper;

/**
 * A list page (ListItemFragment) inside a scrollable layout (the teaching tab's pages), whose list
 * the layout follows; the tab asks the page to load its data again through onUpdateFragmentListener.
 */
public abstract class BaseScrollXListViewFragment extends ListItemFragment implements ScrollableHelper.ScrollableChild {

    @Override
    public View getScrollableView() {
        return mListView;
    }

    public void onUpdateFragmentListener() {
    }
}
