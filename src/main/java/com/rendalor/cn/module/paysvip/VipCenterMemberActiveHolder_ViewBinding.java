/*
 * Looks up the title, subtitle and nested list views under the given root, stores them in the
 * holder's fields, and clears all three on unbind.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipCenterMemberActiveHolder_ViewBinding implements Unbinder {
    private VipCenterMemberActiveHolder target;

    @UiThread
    public VipCenterMemberActiveHolder_ViewBinding(VipCenterMemberActiveHolder target, View view) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(view, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        // Each lookup fails when its id is missing or the view has another type; the quoted field
        // name appears in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VipCenterMemberActiveHolder target = this.target;
        // The first unbind nulls target, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mRecyclerView = null;
    }
}
