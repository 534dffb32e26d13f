/*
 * Renders the header row of a health evaluation list from a HealthEvaluateHeadBean, showing its
 * name, value, unit, measure date and score description. onBindViews looks up the views once, and
 * onUpdateViews then fills them for each model; models of any other type are ignored. The
 * single-record flag is read during onUpdateViews, so it must be set before the row is bound. In
 * multi-record mode, tapping the time area passes the bean's measure time to the date listener.
 */
package com.rendalor.cn.model.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HealthEvaluateHeadBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.expandablerecycleradapter.AdapterItem;

public class HealthHeadItem extends AdapterItem {
    private TextView mTvHeadTxt;
    private TextView mTvHeadValue;
    private TextView mTvHeadUnit;
    private TextView mTvTime;
    private TextView mTvAnalyzeDesc;

    private ConstraintLayout mCLTime;
    private ImageView mIvTime;

    /**
     * Defaults to false, so the date arrow shows and the time area reacts to taps unless
     * setIsSingle(true) is called.
     */
    private boolean mIsSingle;
    private OnHeadDateListener mOnHeadDateListener;


    @Override
    public void onBindViews(View root) {
        mTvHeadTxt = (TextView) root.findViewById(R.id.tv_head_txt);
        mTvHeadValue = (TextView) root.findViewById(R.id.tv_head_value);
        mTvHeadUnit = (TextView) root.findViewById(R.id.tv_head_unit);
        mTvTime = (TextView) root.findViewById(R.id.tv_time);
        mTvAnalyzeDesc = (TextView) root.findViewById(R.id.tv_analyze_desc);

        mCLTime = (ConstraintLayout) root.findViewById(R.id.cl_time);
        mIvTime = (ImageView) root.findViewById(R.id.iv_time);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        if (model instanceof HealthEvaluateHeadBean) {
            HealthEvaluateHeadBean bean = (HealthEvaluateHeadBean) model;
            mTvHeadTxt.setText(bean.name);
            // Types 1 and 2 show the raw value and type 3 shows the enum value; any other type
            // leaves the value text unchanged, so it keeps whatever it showed before.
            switch (bean.value_type) {
                case 1:
                case 2:
                    mTvHeadValue.setText(bean.value);
                    break;
                case 3:
                    mTvHeadValue.setText(bean.enum_value);
                    break;
            }
            mTvHeadUnit.setText(bean.unit);
            // Offset 0 and the pattern "yyyy.M.d" print month and day without leading zeros,
            // joined by dots.
            mTvTime.setText(CommonUtil.formatOffsetTimestamp(bean.measure_time, 0, "yyyy.M.d"));
            mTvAnalyzeDesc.setText(bean.score_desc);

            // Both branches register a new consumer on every update so the tap behaviour matches
            // the current bean; the single branch installs an empty consumer, so a tap does
            // nothing.
            if (mIsSingle) {
                mIvTime.setVisibility(View.GONE);
                // 单条数据无日期选择
                ViewClickHelper.with(mCLTime).consume(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View v) {
                    }
                });
            } else {
                mIvTime.setVisibility(View.VISIBLE);
                // 有多条数据可以选择日期
                ViewClickHelper.with(mCLTime).consume(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View v) {
                        // The listener is checked at tap time, not at bind time, so a listener set
                        // after binding still receives taps.
                        if (mOnHeadDateListener != null) {
                            // The captured bean is the one bound in this update, so the reported
                            // time belongs to the row as currently shown.
                            mOnHeadDateListener.onDate(bean.measure_time);
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_health_evaluate_head;
    }

    /**
     * Sets the listener that receives the measure time when the time area is tapped in
     * multi-record mode.
     */
    public void setOnDeleteListener(OnHeadDateListener listener) {
        this.mOnHeadDateListener = listener;
    }

    public void setIsSingle(boolean single) {
        this.mIsSingle = single;
    }

    public interface OnHeadDateListener {
        /**
         * Receives the bean's raw measure_time, not the formatted date text.
         */
        void onDate(long time);
    }

}
