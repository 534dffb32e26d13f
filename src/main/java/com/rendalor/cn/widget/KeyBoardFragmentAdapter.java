/*
 * Serves a list of fragments as pager pages, one per position, in list order.
 */
package com.rendalor.cn.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KeyBoardFragmentAdapter extends FragmentPagerAdapter {

    //某种类型的fragment集合
    private List<Fragment> fragments;

    public KeyBoardFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list; it is not checked here.
        return fragments.get(position);
    }
}
