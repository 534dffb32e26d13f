/*
 * Binds the toolbar, a RecyclerView and a SmartRefreshLayout from a UserPracticeFeedbackActivity
 * layout to the activity's fields, and clears them on unbind. Construction assigns the fields in
 * order. unbind, which is allowed once, nulls them after dropping the stored activity.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserPracticeFeedbackActivity_ViewBinding implements Unbinder {
    private UserPracticeFeedbackActivity target;

    @UiThread
    public UserPracticeFeedbackActivity_ViewBinding(UserPracticeFeedbackActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The refresh layout is looked up on its own, separately from the recycler view; the
        // binding does not require one to contain the other, only that both ids exist under source
        // with the right classes.
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPracticeFeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSmartRefresh = null;
    }
}
