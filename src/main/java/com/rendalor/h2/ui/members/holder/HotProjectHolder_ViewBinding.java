/*
 * Connects the eight views of a hot-project list item to the matching fields of a
 * HotProjectHolder, and later disconnects them. The constructor finds each view by resource id
 * inside the item view and assigns it to the holder. unbind nulls those same fields again. The
 * object is meant to be built once and unbound once; a second unbind throws.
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
 * HotProjectHolder的butterKnife
 */

public class HotProjectHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. unbind also reads this field to tell whether the bindings
     * are still live: null means they were already cleared.
     */
    private HotProjectHolder target;

    /**
     * Must be called on the main thread. Each lookup throws IllegalStateException, with the quoted
     * field name in the message, when source lacks that id or the found view is not of the
     * requested class. A layout missing any of these ids therefore fails at bind time instead of
     * leaving a null field.
     */
    @UiThread
    public HotProjectHolder_ViewBinding(HotProjectHolder target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mtvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mtvDescribe'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local and nulls the field before clearing the views, so a
        // repeated call hits the null check and throws.
        HotProjectHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRvCategory = null;
        target.mSdvCover = null;
        target.mTvName = null;
        target.mtvDescribe = null;
        target.mRecyclerView = null;
        target.mSdvBanner = null;
    }
}
