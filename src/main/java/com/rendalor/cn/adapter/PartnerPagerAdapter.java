/*
 * Feeds a fragment pager with fragment-and-title pairs held in one list. setItems swaps in a new
 * list and notifies the pager. getCount reports 0 for a null list, and getItem and getPageTitle
 * return null or an empty title when the list is null or empty.
 */
package com.rendalor.cn.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;

import java.util.ArrayList;

public class PartnerPagerAdapter extends BaseRefreshPagerAdapter {
    private ArrayList<PageItem> items = new ArrayList<>();

    public static final class PageItem {
        public BaseFragment fragment;
        public String title;
    }

    public PartnerPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The given list is kept, not copied, so later changes to it show up here.
     */
    public final void setItems(ArrayList<PageItem> arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }

    public Fragment getItem(int position) {
        ArrayList<PageItem> arrayList = this.items;
        // Positions outside a non-empty list are not checked and throw.
        return (arrayList == null || arrayList.size() <= 0) ? null : this.items.get(position).fragment;
    }

    public int getCount() {
        ArrayList<PageItem> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public CharSequence getPageTitle(int position) {
        ArrayList<PageItem> arrayList = this.items;
        return (arrayList == null || arrayList.size() <= 0) ? "" : this.items.get(position).title;
    }
}
