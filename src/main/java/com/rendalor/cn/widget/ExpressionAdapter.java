/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at the
 * given position and returns that view as its key, so isViewFromObject is an identity check.
 * destroyItem detaches the view but keeps it in the list for reuse.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 装载表情的adapter
 */
public class ExpressionAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;

    public ExpressionAdapter(List<View> views, Context context) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() { // 获得size
        // A null list counts as zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {// 将页面添加到viewpager
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { // 移除页面
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
