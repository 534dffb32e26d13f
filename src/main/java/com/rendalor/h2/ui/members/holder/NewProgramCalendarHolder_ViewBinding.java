/*
 * Attaches the title, more link, overscroll list and banner of a new-program calendar section to a
 * NewProgramCalendarHolder, and detaches them on unbind. The constructor resolves the four ids
 * inside the given view, and unbind sets the same four fields back to null.
 */
package com.rendalor.h2.ui.members.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * NewProgramCalendarHolder的ButterKnife
 */

public class NewProgramCalendarHolder_ViewBinding implements Unbinder {
    private NewProgramCalendarHolder target;

    /**
     * Runs on the main thread. Each of the four ids must be present in source with the named
     * class, or IllegalStateException is thrown naming the field.
     */
    @UiThread
    public NewProgramCalendarHolder_ViewBinding(NewProgramCalendarHolder target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProgramCalendarHolder target = this.target;
        // Throws if unbind already ran, because the target field was nulled then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's view references so they are not reachable through it after
        // unbinding.
        target.mTvTitle = null;
        target.mTvMore = null;
        target.mRecyclerView = null;
        target.mSdvBanner = null;
    }
}
