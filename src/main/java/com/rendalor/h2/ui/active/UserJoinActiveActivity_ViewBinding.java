/*
 * Binds the activity's toolbar, recycler list and refresh container from its view tree by resource
 * id in the constructor, and unbind sets all three fields back to null. Each lookup throws if its
 * id is absent or the view has another type, and unbind throws if it is called a second time.
 */
package com.rendalor.h2.ui.active;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserJoinActiveActivity_ViewBinding implements Unbinder {
    private UserJoinActiveActivity target;

    @UiThread
    public UserJoinActiveActivity_ViewBinding(UserJoinActiveActivity target, View source) {
        this.target = target;
        // Toolbar here is the app's own widget class, so the view under this id must be of that
        // type or the type check fails.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserJoinActiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSmartRefresh = null;
    }
}
