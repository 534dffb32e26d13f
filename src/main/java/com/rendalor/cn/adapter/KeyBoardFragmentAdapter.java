/*
 * Serves fragments from a list the caller supplies to a ViewPager by position, and a null list
 * reports zero pages.
 */
package com.rendalor.cn.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KeyBoardFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public KeyBoardFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter looks up an existing fragment by tag first, so this is called only
        // when no fragment for the position exists yet.
        return fragments.get(i);
    }
}
