/*
 * Wires the views of VipCenterActivity's layout into that activity's fields, using the ButterKnife
 * binding pattern. The constructor looks up each view by id under source and assigns it. unbind()
 * clears the same fields and drops the target, so it can run only once per binding.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(). Set to null there, which is how a second unbind()
     * is detected.
     */
    private VipCenterActivity target;

    @UiThread
    public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has the wrong class; the quoted
        // field name goes into that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", TextView.class);
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", YogaRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing views, so any later call
        // fails on the null check.
        VipCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mIvBack = null;
        target.mIvMore = null;
        target.mTvBottom = null;
        target.mTvBottomTag = null;
        target.mClBottom = null;
        target.mRecyclerView = null;
    }
}
