package com.rendalor.cn.widget;

import com.rendalor.cn.base.BaseScrollableFragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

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

    /** The positions (as text) of the pages made so far; the older screens update pages once all are made. */
    private final ArrayList<String> mTagList = new ArrayList<>();

    public BaseRefreshPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (!mTagList.contains(String.valueOf(position))) {
            mTagList.add(String.valueOf(position));
        }
        return item;
    }

    public ArrayList<String> getmTagList() {
        return mTagList;
    }

    /** Has every page that reloads when asked (FragmentListener) load its data again. */
    public void updateFragment() {
        for (int i = 0; i < getCount(); i++) {
            updateFragment(i);
        }
    }

    public void updateFragment(int position) {
        Fragment page = position < getCount() ? getItem(position) : null;
        if (page instanceof FragmentListener) {
            ((FragmentListener) page).onUpdateFragmentListener();
        }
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
