package com.rendalor.cn.widget;

import com.rendalor.cn.base.BaseScrollableFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of fragments that are made again when the pages change (notifyDataSetChanged), so that
 * each shows its new data.
 */
public abstract class BaseRefreshPagerAdapter extends FragmentStatePagerAdapter {

    /** A page that reloads its content when asked. */
    public interface FragmentListener {
        void onUpdateFragmentListener();
    }

    /** A page that scrolls inside the pager's list. */
    public interface OnPagerItemListener {
    }

    /** A page that gives the detail screens its content. */
    public interface ContentProvider2 {
    }

    /** A page that refreshes itself. */
    public interface Refreshable {
    }

    public BaseRefreshPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Has the page at the position load its data again. */
    public void refreshItem(int position) {
        Fragment page = position < getCount() ? getItem(position) : null;
        if (page instanceof BaseScrollableFragment) {
            ((BaseScrollableFragment) page).refreshData();
        }
    }

    public void refreshAll() {
        for (int i = 0; i < getCount(); i++) {
            refreshItem(i);
        }
    }

    /** Makes the pages and their tabs again. */
    public void refreshTabs() {
        notifyDataSetChanged();
    }
}
