/*
 * Shows one standard entry of a health evaluation, made of a name and an icon loaded through the
 * Fresco image loader. Views are looked up once in onBindViews and filled in onUpdateViews, only
 * for HealthEvaluateStandardBean models.
 */
package com.rendalor.cn.model.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.HealthEvaluateStandardBean;
import com.rendalor.cn.widget.expandablerecycleradapter.AdapterItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class HealthStandardItem extends AdapterItem {
    private TextView mTvStandard;
    private SimpleDraweeView mSdvIcon;

    @Override
    public void onBindViews(View root) {
        mTvStandard = (TextView) root.findViewById(R.id.tv_standard);
        mSdvIcon = (SimpleDraweeView) root.findViewById(R.id.sdv_icon);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        if (model instanceof HealthEvaluateStandardBean) {
            HealthEvaluateStandardBean bean = (HealthEvaluateStandardBean) model;
            mTvStandard.setText(bean.name);
            // With a null or empty URL the image view is left untouched and keeps any image it
            // already had.
            if (!TextUtils.isEmpty(bean.icon_url)) {
                FrescoImageLoader2.setImageUri(mSdvIcon, bean.icon_url);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain tv_standard and sdv_icon for onBindViews to find them.
        return R.layout.item_health_evaluate_standard;
    }
}
