/*
 * Binds eight views of a badge row holder from the item view: count, name and description text,
 * two image views, a progress bar, an update button and a lock icon. unbind releases all eight. A
 * lookup that finds no view with the id, or a view of another type, throws IllegalStateException
 * naming the field, so the layout must declare every one of these ids with matching types.
 */
package com.rendalor.h2.ui.badge;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeHolder_ViewBinding implements Unbinder {
    private BadgeHolder target;

    @UiThread
    public BadgeHolder_ViewBinding(BadgeHolder target, View source) {
        this.target = target;
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mSdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'mSdvImg'", SimpleDraweeView.class);
        // Two separate drawee views are bound, sdv_img and sdv_light, and the layout must contain
        // both.
        target.mSdvLight = Utils.findRequiredViewAsType(source, R.id.sdv_light, "field 'mSdvLight'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", AttributeTextView.class);
        target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a repeat call fail fast at the check above.
        this.target = null;

        target.mTvCount = null;
        target.mSdvImg = null;
        target.mSdvLight = null;
        target.mTvName = null;
        target.mProgressBar = null;
        target.mTvDesc = null;
        target.mTvUpdate = null;
        target.mIvLock = null;
    }
}
