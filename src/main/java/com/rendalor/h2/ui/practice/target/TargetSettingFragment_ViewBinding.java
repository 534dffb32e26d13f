/*
 * Looks up the five views the settings fragment uses in an inflated layout and stores them in the
 * fragment's fields, then nulls those fields again on unbind. The constructor must run on the UI
 * thread once the layout exists, and the fields are usable only between the constructor and the
 * single allowed unbind call.
 */
package com.rendalor.h2.ui.practice.target;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.loading.PlaceholderView;

public class TargetSettingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; unbind sets it to null, and a null value is how a
     * second unbind is detected.
     */
    private TargetSettingFragment targetFragment;

    @UiThread
    public TargetSettingFragment_ViewBinding(TargetSettingFragment target, View source) {
        this.targetFragment = target;
        // Each lookup throws an exception naming the quoted field if the id is missing from source
        // or the view has another type, so a layout mismatch shows up at bind time.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mPlaceholderView = Utils.findRequiredViewAsType(source, R.id.placeholderView, "field 'mPlaceholderView'", PlaceholderView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TargetSettingFragment target = this.targetFragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.targetFragment = null;
        target.mIvClose = null;
        target.mPlaceholderView = null;
        target.mTvTips = null;
        target.mRecyclerView = null;
        target.mBtnConfirm = null;
    }
}
