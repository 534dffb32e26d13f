/*
 * Binds YogasanasFragment's pull-to-refresh container and list into the fragment, and clears both
 * in a one-time unbind().
 */
package com.rendalor.cn.module.course.action;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YogasanasFragment_ViewBinding implements Unbinder {
    private YogasanasFragment target;

    @UiThread
    public YogasanasFragment_ViewBinding(YogasanasFragment target, View source) {
        this.target = target;

        // The SmartRefreshLayout is looked up first, so a missing R.id.refresh_layout throws
        // before mRecyclerView is looked up.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YogasanasFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind() throw IllegalStateException at
        // the guard.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
