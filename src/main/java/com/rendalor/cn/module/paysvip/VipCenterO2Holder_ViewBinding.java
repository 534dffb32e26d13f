/*
 * Binds the title TextView, the more TextView and the OverRecyclerView of a VipCenterO2Holder from
 * its item view, and clears them on unbind. The constructor must run first. unbind drops its own
 * target before nulling the fields, so calling it again throws.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;

public class VipCenterO2Holder_ViewBinding implements Unbinder {
    private VipCenterO2Holder target;

    @UiThread
    public VipCenterO2Holder_ViewBinding(VipCenterO2Holder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        // A missing id or a view of another type throws here, naming the quoted field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterO2Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRecyclerView = null;
    }
}
