/*
 * Backs a fragment pager with a list of PageInfo entries, each pairing a tab title with its
 * fragment; setPages replaces the list and refreshes, and the getters read from it by position.
 */
package com.rendalor.cn.module.partner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;

import java.util.ArrayList;

public class PartnerPagerAdapter extends BaseRefreshPagerAdapter {

    private ArrayList<PartnerPagerAdapter.PageInfo> pages = new ArrayList<>();

    public PartnerPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * 设置显示数据
     *
     * @param pages ：page数组
     */
    public void setPages(ArrayList<PartnerPagerAdapter.PageInfo> pages) {
        // Keeps the caller's list itself, not a copy; null is allowed and gives zero pages.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null; otherwise position must be within the list's range.
        if (pages != null && pages.size() > 0) {
            return pages.get(position).fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (pages != null) {
            count = pages.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = "";
        // A null or empty list yields an empty title.
        if (pages != null && pages.size() > 0) {
            pageTitle = pages.get(position).title;
            return pageTitle;
        }
        return pageTitle;
    }

    public static class PageInfo {
        public String title;
        public BaseFragment fragment;
    }
}
