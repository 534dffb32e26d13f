package com.rendalor.cn.widget;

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
}
