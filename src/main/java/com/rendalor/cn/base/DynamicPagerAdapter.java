/*
 * Feeds a ViewPager a list of fragments and titles that setPages can replace all at once. setPages
 * removes the old fragments from the FragmentManager and waits for that removal before swapping in
 * the new list. getItemPosition reports every page as gone, so after notifyDataSetChanged the
 * pager rebuilds each page instead of reusing old ones.
 */
package com.rendalor.cn.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 可整体替换页面的PagerAdapter.
 *
 */
public class DynamicPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private FragmentManager fragmentManager;

    public DynamicPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int i) {
        if (i < 0 || i >= fragments.size()){
            // Positions outside the list give null instead of throwing.
            return null;
        }

        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have an entry for each page position, or this throws.
        return titles.get(position);
    }

    public void setPages(List<Fragment> fragments, List<String> titles){
        // Both lists must be non-null; otherwise nothing changes.
        if (fragments == null || titles == null){
            return;
        }

        this.titles.clear();
        this.titles.addAll(titles);
        //移除Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for(Fragment fragment: this.fragments){
            // FragmentPagerAdapter finds existing fragments by a tag built from the item id, which
            // defaults to the position. The old fragments are removed so they are not reattached
            // in place of the new ones.
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        //等待Fragment移除
        fragmentManager.executePendingTransactions();

        this.fragments.clear();
        // setPages does not notify the pager, so callers call notifyDataSetChanged afterwards for
        // the new pages to appear.
        this.fragments.addAll(fragments);
    }
}
