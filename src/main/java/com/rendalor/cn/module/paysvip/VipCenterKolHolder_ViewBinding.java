/*
 * Binds the title TextView, the more TextView and the OverRecyclerView of a VipCenterKolHolder
 * from its item view, and clears them on unbind. unbind nulls its own target first, so a second
 * call throws instead of clearing twice.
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

public class VipCenterKolHolder_ViewBinding implements Unbinder {
    private VipCenterKolHolder target;

    @UiThread
    public VipCenterKolHolder_ViewBinding(VipCenterKolHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        // The list is looked up as an OverRecyclerView, so a layout with a plain RecyclerView
        // under this id fails here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterKolHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRecyclerView = null;
    }
}
