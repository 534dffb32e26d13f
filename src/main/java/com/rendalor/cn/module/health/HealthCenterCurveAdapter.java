/*
 * Pages a ViewPager through history curves, one page per HistoryCurveBean, each showing a title
 * and a CurveChart. Page views are inflated once per position and kept in an LRU cache of up to 20
 * entries, so instantiateItem and destroyItem resolve the same View for a position.
 * instantiateItem must look up the title and chart into the shared fields before bindCurveData
 * runs, since binding writes through them.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HistoryCurveBean;
import com.rendalor.cn.widget.chart.CurveChart;

import java.util.ArrayList;

public class HealthCenterCurveAdapter extends PagerAdapter {
    private CurveChart curveChart;
    private TextView titleView;
    private ArrayList<HistoryCurveBean> curveBeans;
    private LruCache<Integer, View> viewCache;
    private int layoutRes;
    private LayoutInflater inflater;

    public HealthCenterCurveAdapter(Context context, int layoutRes, ArrayList<HistoryCurveBean> curveBeans) {
        this.curveBeans = curveBeans;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
        viewCache = new LruCache<>(20);
    }

    @Override
    public int getCount() {
        return curveBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page View itself as the key object, so identity comparison
        // is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item = getPageView(container, position);
        container.addView(item);
        titleView = item.findViewById(R.id.tv_title);
        curveChart = item.findViewById(R.id.curve_chart);
        bindCurveData(curveBeans.get(position));
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal relies on getPageView returning the cached instance that instantiateItem added.
        container.removeView(getPageView(container, position));
    }

    public View getPageView(ViewGroup parent, int position) {
        // A hit returns the same View instance, which must not still be attached when it is
        // added again.
        View view = viewCache.get(position);
        if (view == null) {
            view = inflater.inflate(layoutRes, parent, false);
            viewCache.put(position, view);
        }
        view.setTag(position);
        return view;
    }

    private void bindCurveData(HistoryCurveBean curveBean) {
        if (!TextUtils.isEmpty(curveBean.unit)) {
            // A title "Weight" with unit "kg" becomes "Weight(kg)"; an empty or null unit leaves
            // the title alone.
            titleView.setText(String.format("%s(%s)", curveBean.title, curveBean.unit));
        } else {
            titleView.setText(curveBean.title);
        }

        curveChart.setData(curveBean.data, curveBean.value_type, -1);
    }
}
