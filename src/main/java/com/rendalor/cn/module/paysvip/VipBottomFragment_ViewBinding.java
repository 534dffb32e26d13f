/*
 * Wires sixteen views of a VipBottomFragment layout into the fragment's fields and later clears
 * them. The constructor finds each view by resource ID beneath source, casts it to the field's
 * declared type and assigns it, so the fragment can use these fields only after construction
 * returns. unbind clears the same sixteen fields and drops the fragment reference, so a second
 * call fails. The fields listed here must match the fragment's declarations and the layout's IDs,
 * or compilation or the lookups fail.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public class VipBottomFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private VipBottomFragment target;

    /**
     * Runs on the main thread because it reads the view hierarchy. Every lookup is required, so a
     * missing ID or a view of another class fails here with an exception quoting the field
     * description, rather than leaving a null field.
     */
    @UiThread
    public VipBottomFragment_ViewBinding(VipBottomFragment target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
        target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
        target.mLlProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'mLlProduct'", LinearLayout.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        // The tag and the pay button are bound as AttributeTextView and the bottom bar as
        // AttributeConstraintLayout, so the layout must declare those classes, or subclasses,
        // under these IDs; a plain TextView or ConstraintLayout makes the cast fail.
        target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", AttributeTextView.class);
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", AttributeConstraintLayout.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNamePrice = Utils.findRequiredViewAsType(source, R.id.tv_name_price, "field 'mTvNamePrice'", TextView.class);
        target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", AttributeTextView.class);
        target.mRecyclerViewPay = Utils.findRequiredViewAsType(source, R.id.recycler_view_pay, "field 'mRecyclerViewPay'", RecyclerView.class);
        target.mClPay = Utils.findRequiredViewAsType(source, R.id.cl_pay, "field 'mClPay'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipBottomFragment target = this.target;
        // The target is read into a local first so the fields can still be cleared after
        // this.target is dropped; a second call sees null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field stops the fragment from holding the old view hierarchy. Code
        // that reads these fields after unbind gets null.
        target.mIvBack = null;
        target.mIvCancel = null;
        target.mTvAllTitle = null;
        target.mLlProduct = null;
        target.mTabStrip = null;
        target.mViewPager = null;
        target.mTvBottom = null;
        target.mTvBottomTag = null;
        target.mClBottom = null;
        target.mTvPrice = null;
        target.mTvOriginPrice = null;
        target.mTvName = null;
        target.mTvNamePrice = null;
        target.mTvPay = null;
        target.mRecyclerViewPay = null;
        target.mClPay = null;
    }
}
