/*
 * A list row whose only behaviour is a click that calls an optional OnDeleteListener and then
 * records the click for analytics.
 */
package com.rendalor.cn.model.item;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.expandablerecycleradapter.AdapterItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HealthDeleteItem extends AdapterItem<Object> {

    private OnDeleteListener mOnDeleteListener;

    @Override
    public void onBindViews(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after onBindViews still applies.
                // With no listener set, the click is only tracked.
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object data, int position) {

    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_health_evaluate_delete;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
