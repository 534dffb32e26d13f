/*
 * Supplies the four views that the auto-pay result activity reads in setupViews: toolbar, product
 * text, price text and next button. The constructor must finish before setupViews runs. Unbind
 * clears all four fields, after which the activity's click handler and text setters would meet
 * null.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class HuaWeiAutoPayResultActivity_ViewBinding implements Unbinder {
    private HuaWeiAutoPayResultActivity target;

    @UiThread
    public HuaWeiAutoPayResultActivity_ViewBinding(HuaWeiAutoPayResultActivity target, View source) {
        this.target = target;

        // Every lookup here is required, so a layout without any one of these ids makes binding
        // throw before setupViews can run.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'mTvProduct'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HuaWeiAutoPayResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind call throws, because the target is already null at this point.
        this.target = null;

        target.mToolbar = null;
        target.mTvProduct = null;
        target.mTvPrice = null;
        target.mTvNext = null;
    }
}
