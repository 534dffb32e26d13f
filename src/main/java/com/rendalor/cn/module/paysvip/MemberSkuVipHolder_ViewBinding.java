/*
 * Binds a VIP-SKU member holder's title texts, product list, description, auto-renew checkbox and
 * challenge list. All seven views are required, and unbind nulls them all.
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

public class MemberSkuVipHolder_ViewBinding implements Unbinder {
    private MemberSkuVipHolder target;

    @UiThread
    public MemberSkuVipHolder_ViewBinding(MemberSkuVipHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
        // Two different lists are bound here, through product_recycler_view and
        // challenge_recycler_view, so they cannot be mixed up by id.
        target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // The checkbox must really be a CheckBox in the layout, or this typed lookup throws while
        // binding.
        target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
        target.mChallengeRecyclerView = Utils.findRequiredViewAsType(source, R.id.challenge_recycler_view, "field 'mChallengeRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberSkuVipHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the held target first makes a second unbind throw at the guard.
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mTvPayQue = null;
        target.mProductRecyclerView = null;
        target.mTvDesc = null;
        target.mCbAuto = null;
        target.mChallengeRecyclerView = null;
    }
}
