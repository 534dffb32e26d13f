/*
 * Shows a fixed list of prebuilt views as ViewPager pages, and each view is also its page's key.
 * instantiateItem adds the view at a position to the container and returns it, and destroyItem
 * removes the same view again.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ExpressionAdapter extends PagerAdapter {
    private List<View> views ;
    private Context context;

    public ExpressionAdapter(List<View> views, Context context){
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of failing.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view==(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

}
