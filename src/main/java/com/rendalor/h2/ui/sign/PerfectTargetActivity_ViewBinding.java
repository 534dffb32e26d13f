package com.rendalor.h2.ui.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.widget.CalculationLoadingView;

/**
 * Fills PerfectTargetActivity's view fields from a view tree.
 */
public class PerfectTargetActivity_ViewBinding implements Unbinder {
    private PerfectTargetActivity target;

    @UiThread
    public PerfectTargetActivity_ViewBinding(PerfectTargetActivity target, View source) {
        this.target = target;

        // The layout must hold a PlaceholderView and a CalculationLoadingView under these
        // camelCase ids. A different view class throws.
        target.mPlaceholderView = Utils.findRequiredViewAsType(source, R.id.placeholderView, "field 'mPlaceholderView'", PlaceholderView.class);
        target.mCalculationLoadingView = Utils.findRequiredViewAsType(source, R.id.calculationLoadingView, "field 'mCalculationLoadingView'", CalculationLoadingView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PerfectTargetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind throws.
        this.target = null;

        // Nulling releases the views, including the RecyclerView, after unbind.
        target.mPlaceholderView = null;
        target.mCalculationLoadingView = null;
        target.mTvTitle = null;
        target.mTvTips = null;
        target.mRecyclerView = null;
        target.mBtnConfirm = null;
    }
}
