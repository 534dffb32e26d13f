/*
 * Serves a fixed list of prebuilt page views to a ViewPager, with a null list counting as zero
 * pages. instantiateItem attaches the view at a position and returns that same view as the page
 * key, which isViewFromObject matches by identity. destroyItem detaches the view again.
 */
package com.rendalor.cn.module.systemnotice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class YomiPageAdapter extends PagerAdapter {

    private List<View> pages;
    private Context context;

    public YomiPageAdapter(List<View> pages, Context context) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove each page before the pager
        // can add it again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

}
