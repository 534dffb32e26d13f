/*
 * Pages a fixed list of prebuilt views in a ViewPager, and each view is its own page key. Adding,
 * matching by identity and removing all index the same list by position.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YomiPageAdapter extends PagerAdapter {
    private List<View> views ;
    private Context context;

    public YomiPageAdapter( List<View> views,  Context context){
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero rather than an exception.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject( View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        // The list is indexed directly by position, so its order sets the page order.
        container.addView(views.get(position));
        return views.get(position);
    }
}
