package com.rendalor.h2.basic;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with optional tab titles. notifyDataSetChanged rebuilds the pages whose fragment
 * left the list; with needsRefresh set, pages whose fragment moved follow it too.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private boolean needsRefresh;
    private Object primary;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, null);
    }

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        updateFragments(fragments, titles);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void updateFragments(List<? extends Fragment> fragments, List<String> titles) {
        updateFragmentsFrom(fragments, titles, 0);
    }

    /**
     * Keeps the first {@code from} pages and takes the rest of the pages from the given list.
     */
    public void updateFragmentsFrom(List<? extends Fragment> fragments, List<String> titles, int from) {
        while (this.fragments.size() > from) {
            this.fragments.remove(this.fragments.size() - 1);
        }
        if (fragments != null) {
            for (int i = this.fragments.size(); i < fragments.size(); i++) {
                this.fragments.add(fragments.get(i));
            }
        }
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    public void replaceFragment(int position, Fragment fragment) {
        fragments.set(position, fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A page already made that the user turns to resumes next: BasicFragment.initFromView lets that resume call onVisible.
        if (primary != null && object != primary && object instanceof BasicFragment && ((BasicFragment) object).getView() != null) {
            ((BasicFragment) object).initFromView();
        }
        primary = object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        if (index < 0) {
            return POSITION_NONE;
        }
        return needsRefresh ? index : POSITION_UNCHANGED;
    }
}
