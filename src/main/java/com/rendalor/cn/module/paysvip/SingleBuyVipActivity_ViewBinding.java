/*
 * Binds four required views from a source view into fields of a SingleBuyVipActivity: a bottom
 * ConstraintLayout, two bottom TextViews and a RecyclerView. The constructor fills the fields at
 * once. unbind sets them back to null and can succeed only once, since it clears its own target
 * first and any later call throws.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SingleBuyVipActivity_ViewBinding implements Unbinder {
    private SingleBuyVipActivity target;

    @UiThread
    public SingleBuyVipActivity_ViewBinding(SingleBuyVipActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is absent from source or the
        // view is of another type.
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleBuyVipActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClBottom = null;
        target.mTvBottom = null;
        target.mTvBottomTag = null;
        target.mRecyclerView = null;
    }
}
