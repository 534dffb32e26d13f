/*
 * Binds a value-meal fragment's refresh container and list from source, and clears both on unbind.
 * Both ids are required, and unbind may run only once.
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

public class ValueMealFragment_ViewBinding implements Unbinder {
    private ValueMealFragment target;

    @UiThread
    public ValueMealFragment_ViewBinding(ValueMealFragment target, View source) {
        this.target = target;

        // The refresh container is looked up by the id smartRefreshLayout, not refresh_layout as
        // in the challenge-list binding. The two fragments' layouts are not interchangeable.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValueMealFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw at the guard.
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
