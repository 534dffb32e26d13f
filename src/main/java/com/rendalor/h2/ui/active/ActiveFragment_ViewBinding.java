/*
 * Looks up the recycler list and the refresh container in the fragment's view tree by resource id
 * and stores them in the fragment's fields. unbind nulls those fields again, and it may run only
 * once after the constructor.
 */
package com.rendalor.h2.ui.active;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActiveFragment_ViewBinding implements Unbinder {
    private ActiveFragment target;

    @UiThread
    public ActiveFragment_ViewBinding(ActiveFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored reference before nulling the fields means any second unbind call is
        // caught by the check above and throws instead of running again.
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefresh = null;
    }
}
