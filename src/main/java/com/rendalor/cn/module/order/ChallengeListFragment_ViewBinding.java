/*
 * Binds a challenge-list fragment's description text, its list and the refresh container around
 * that list. All three ids must be in source. Unbind nulls the same three fields, so the fragment
 * must not touch them afterwards.
 */
package com.rendalor.cn.module.order;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChallengeListFragment_ViewBinding implements Unbinder {
    private ChallengeListFragment target;

    @UiThread
    public ChallengeListFragment_ViewBinding(ChallengeListFragment target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // If this last lookup throws, mTvDesc and mRecyclerView stay assigned on the fragment,
        // because the earlier lines have already run.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChallengeListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the held target first is what turns a second unbind into an
        // IllegalStateException rather than a silent no-op.
        this.target = null;

        target.mTvDesc = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
