/*
 * Binds the refresh layout and list of a VipCenterFragment from its layout and clears both fields
 * on unbind, which may run only once.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipCenterFragment_ViewBinding implements Unbinder {
    private VipCenterFragment target;

    @UiThread
    public VipCenterFragment_ViewBinding(VipCenterFragment target, View source) {
        this.target = target;

        // The refresh layout is found under the camelCase ID smartRefreshLayout, while the list
        // uses recycler_view; renaming either ID in the layout breaks its lookup.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
