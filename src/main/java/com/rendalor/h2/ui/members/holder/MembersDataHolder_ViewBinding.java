/*
 * Binds the seven views of a members-data section to a MembersDataHolder and releases them on
 * unbind. The constructor looks each id up in the section's root view and writes the result into
 * the holder's fields. unbind nulls the same seven fields. Only one unbind per instance is
 * allowed.
 */
package com.rendalor.h2.ui.members.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * MembersDataHolder的ButterKnife
 */

public class MembersDataHolder_ViewBinding implements Unbinder {
    private MembersDataHolder target;

    /**
     * Main-thread only. Any id not found, or found with a view class other than the one requested,
     * raises IllegalStateException whose message names the field.
     */
    @UiThread
    public MembersDataHolder_ViewBinding(MembersDataHolder target, View source) {
        this.target = target;
        // findRequiredView returns a plain View with no class check, so cl_title may be any view
        // type as long as the id exists.
        target.mClTitle = Utils.findRequiredView(source, R.id.cl_title, "field 'mClTitle'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembersDataHolder target = this.target;
        // The null target signals an earlier unbind; throwing here keeps a stale binder from
        // clearing a holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Mirrors the constructor field for field; a field added there must also be nulled here,
        // or the holder keeps that view.
        target.mClTitle = null;
        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRvCategory = null;
        target.mRecyclerView = null;
        target.mTvChange = null;
        target.mSdvBanner = null;
    }
}
