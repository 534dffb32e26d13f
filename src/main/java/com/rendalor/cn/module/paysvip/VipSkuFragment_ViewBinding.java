/*
 * Binds four views of a VipSkuFragment and clears them on unbind. It uses the same tv_pay_que and
 * recycler_view IDs as the value-meal binding and adds a description text and a checkbox.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipSkuFragment_ViewBinding implements Unbinder {
    private VipSkuFragment target;

    @UiThread
    public VipSkuFragment_ViewBinding(VipSkuFragment target, View source) {
        this.target = target;

        target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
        target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // cb_auto must be a CheckBox or a subclass. The binding only stores it, so its checked
        // state and listeners are left to the fragment.
        target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipSkuFragment target = this.target;
        // A second unbind throws here. The fields are nulled after the target reference is
        // dropped, so the fragment no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPayQue = null;
        target.mProductRecyclerView = null;
        target.mTvDesc = null;
        target.mCbAuto = null;
    }
}
