/*
 * Fills the six view fields of a MembersDataDetailHolder from one item view and clears them on
 * unbind. The constructor resolves each id against the given view and stores the typed result on
 * the holder. unbind reverses exactly those assignments. Construction must come first, and unbind
 * works only once.
 */
package com.rendalor.h2.ui.members.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * MembersDataDetailHolder的ButterKnife
 */

public class MembersDataDetailHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; that null/non-null state is what guards
     * against clearing twice.
     */
    private MembersDataDetailHolder target;

    /**
     * Call on the main thread. findRequiredViewAsType throws IllegalStateException naming the
     * field if an id is absent from source or resolves to a view of another class, so all six ids
     * must exist in the item layout.
     */
    @UiThread
    public MembersDataDetailHolder_ViewBinding(MembersDataDetailHolder target, View source) {
        this.target = target;
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
        target.mSdvMin = Utils.findRequiredViewAsType(source, R.id.sdv_min, "field 'mSdvMin'", SimpleDraweeView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembersDataDetailHolder target = this.target;
        // A second unbind finds target already null and throws rather than touching the holder
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field that the constructor set, so the holder no longer references views of
        // a layout that has been torn down.
        target.mSdvCover = null;
        target.mSdvMin = null;
        target.mIvIcon = null;
        target.mTvName = null;
        target.mTvLevel = null;
        target.mTvDescribe = null;
    }
}
