/*
 * Binds a member-activity holder's title, "more" text and list from source, and nulls them on
 * unbind. All three ids must be present. A second unbind throws.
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

public class MemberActivityHolder_ViewBinding implements Unbinder {
    private MemberActivityHolder target;

    @UiThread
    public MemberActivityHolder_ViewBinding(MemberActivityHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        // The list is bound by the plain recycler_view id. Layouts shared with other holders that
        // use the same id will also match here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberActivityHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above catches any repeat call.
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRecyclerView = null;
    }
}
