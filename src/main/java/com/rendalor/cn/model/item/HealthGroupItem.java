/*
 * Binds the group row of an expandable health evaluation list from a HealthEvaluateGroupBean:
 * icon, name, evaluation, value and unit. The row can expand only when the group's first child has
 * a score description or ranges. In that case a click on the row calls doExpandOrCollapse, and
 * onExpansionToggled logs the click and animates the arrow. mBean is shared between these steps,
 * so onUpdateViews must bind a group before any toggle arrives.
 */
package com.rendalor.cn.model.item;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.HealthEvaluateChildBean;
import com.rendalor.cn.model.bean.HealthEvaluateGroupBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.expandablerecycleradapter.ExpandableAdapterItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HealthGroupItem extends ExpandableAdapterItem {

    /**
     * Used only to look up the bodily_form string for comparison with the group name.
     */
    private Context mContext;
    private TextView mTvName, mTvEvaluate, mTvValue, mTvUnit;
    private SimpleDraweeView mSdvIcon;
    private ImageView mIvArrow;
    private ConstraintLayout mCLItem;

    private HealthEvaluateGroupBean mBean;

    public HealthGroupItem(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViews(View view) {
        mCLItem = view.findViewById(R.id.cl_item);

        mSdvIcon = view.findViewById(R.id.sdv_icon);
        mTvName = view.findViewById(R.id.tv_name);
        mTvEvaluate = view.findViewById(R.id.tv_evaluate);
        mTvValue = view.findViewById(R.id.tv_value);
        mTvUnit = view.findViewById(R.id.tv_unit);
        mIvArrow = view.findViewById(R.id.iv_arrow);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object data, int position) {
        super.onUpdateViews(data, position);

        if (data instanceof HealthEvaluateGroupBean) {
            mBean = (HealthEvaluateGroupBean) data;
            // Only this first child decides below whether the row can expand, so children must
            // hold at least one entry.
            HealthEvaluateChildBean bean = mBean.children.get(0);

            FrescoUtil.loadImage(mSdvIcon, mBean.icon_url);
            mTvName.setText(mBean.name);
            // The bodily_form group gets an 18sp value text; every other group gets 22sp.
            if (mBean.name.equals(mContext.getString(R.string.bodily_form))) {
                mTvValue.setTextSize(18);
            } else {
                mTvValue.setTextSize(22);
            }
            mTvEvaluate.setText(mBean.score_evaluate);

            // value_type 1 and 2 show the numeric value as text, 3 shows enum_value, and any other
            // type shows nothing.
            switch (mBean.value_type) {
                case 1:
                case 2:
                    mTvValue.setText(String.valueOf(mBean.value));
                    break;
                case 3:
                    mTvValue.setText(mBean.enum_value);
                    break;
                default:
                    mTvValue.setText("");
                    break;
            }
            mTvUnit.setText(mBean.unit);

            if (TextUtils.isEmpty(bean.score_desc) && (bean.range_evaluate == null || bean.range_evaluate.size() == 0)) {
                mIvArrow.setVisibility(View.GONE);
                // The listener is cleared because a recycled row may still carry the click handler
                // from an expandable group.
                mCLItem.setOnClickListener(null);
            } else {
                mIvArrow.setVisibility(View.VISIBLE);
                // The arrow image matches the current state: up when expanded, down when
                // collapsed.
                if (mBean.isExpanded()) {
                    mIvArrow.setImageResource(R.drawable.icon_up_arrow);
                } else {
                    mIvArrow.setImageResource(R.drawable.icon_down_arrow);
                }

                mCLItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doExpandOrCollapse();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Reads mBean.name, so this relies on onUpdateViews having set mBean.
        AnalyticsUtil.trackClickGeneral("86", 156, 0, mBean.name, 0);

        ObjectAnimator animator;
        // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it from 0 to -180,
        // each over 300 ms.
        if (expanded) {
            animator = ObjectAnimator.ofFloat(mIvArrow, View.ROTATION, 0f, 180f);
        } else {
            animator = ObjectAnimator.ofFloat(mIvArrow, View.ROTATION, 0f, -180f);
        }
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_health_evaluate_group;
    }
}
