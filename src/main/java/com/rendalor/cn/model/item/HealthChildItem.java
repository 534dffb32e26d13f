/*
 * Binds one child row of an expandable health evaluation list: a score description and, when
 * ranges exist, a LineSegmentView fed with those ranges and the numeric value.
 */
package com.rendalor.cn.model.item;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HealthEvaluateChildBean;
import com.rendalor.cn.widget.expandablerecycleradapter.AdapterItem;
import com.rendalor.cn.widget.line.LineSegmentView;

public class HealthChildItem extends AdapterItem<Object> {

    private TextView mTvDesc;
    private LineSegmentView mLineSegmentView;

    @Override
    public void onBindViews(View view) {
        mTvDesc = view.findViewById(R.id.tv_desc);
        mLineSegmentView = view.findViewById(R.id.line_segment_view);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object data, int position) {
        // Data of any other type leaves the row as it was. The views used here must already have
        // been cached by onBindViews.
        if (data instanceof HealthEvaluateChildBean) {
            HealthEvaluateChildBean bean = (HealthEvaluateChildBean) data;

            mTvDesc.setText(bean.score_desc);

            if (bean.range_evaluate == null || bean.range_evaluate.size() == 0) {
                mLineSegmentView.setVisibility(View.GONE);
            } else {
                mLineSegmentView.setVisibility(View.VISIBLE);
                // value is a String parsed as a double, e.g. "23.5" becomes 23.5.
                mLineSegmentView.setData(bean.range_evaluate, Double.parseDouble(bean.value));
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_health_evaluate_child;
    }
}
