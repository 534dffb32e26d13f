/*
 * Shows the body composition curve card: a pager of chart pages with a page indicator and a
 * history area. bindChart builds a HealthCenterCurveAdapter over data.chart and sets the
 * indicator's size, colours and count. It keeps the indicator's current position in step with the
 * pager's selected page. Tapping the history area calls the listener's onWeightEdit.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPager.ZoomTransformer;

/**
 * 体成分曲线
 */
public class ChartViewHolder extends BaseViewHolder {

    /**
     * Taken from the item view; used for dp conversion, colours and the page adapter.
     */
    private Context context;
    private TextView historyText;
    private ConstraintLayout historyLayout;
    private ViewPager viewPager;
    private BannerIndicator indicator;

    ChartViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        historyText = itemView.findViewById(R.id.tv_history);
        historyLayout = itemView.findViewById(R.id.cl_history);
        viewPager = itemView.findViewById(R.id.view_pager);
        indicator = itemView.findViewById(R.id.banner_indicator);
    }

    public void bindChart(HealthCenterBean.CurveChart data, HealthMainAdapter.HealthMainListener listener) {
        // A single chart hides the indicator. Any other size, including an empty list, shows it
        // with that count.
        if (data.chart.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        indicator.setIndicatorSize(CommonUtil.dpToPx(context, 3), CommonUtil.dpToPx(context, 15));
        indicator.setIndicatorColor(
                context.getResources().getColor(R.color.color_58FFD0),
                context.getResources().getColor(R.color.color_e5));
        indicator.setCount(data.chart.size());
        indicator.setCurrent(0);

        viewPager.setPageMargin(CommonUtil.dpToPx(context, 1));
        HealthCenterCurveAdapter adapter = new HealthCenterCurveAdapter(context, R.layout.item_health_center_curve_card, data.chart);
        viewPager.setPageTransformer(false, new ZoomTransformer());
        // Keeps up to five pages on each side of the current one alive, so swiping does not
        // rebuild chart pages.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        // Each bindChart call replaces the adapter, the click consumer and the page listener.
        ViewClickHelper.bindClick(view -> {
            onChartClicked(listener, view);
        }, historyLayout);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot matching the page the user swiped to.
                indicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private static void onChartClicked(HealthMainAdapter.HealthMainListener listener, View view) throws Exception {
        // Does nothing when no listener was passed.
        if (listener != null)
            listener.onWeightEdit();
    }
}
