/*
 * Binds six views of a list row holder by id (container, two image views, title, time and a
 * button), and unbind sets each back to null in the same order. The constructor must run before
 * unbind, and a second unbind call throws.
 */
package com.rendalor.h2.ui.active.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public class UserActiveListHolder_ViewBinding implements Unbinder {
    private UserActiveListHolder target;

    @UiThread
    public UserActiveListHolder_ViewBinding(UserActiveListHolder target, View source) {
        this.target = target;
        target.mClMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mClMain'", AttributeConstraintLayout.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        // iv_status and iv_icon are separate ids, and both must exist in the item layout or
        // construction fails.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", AttributeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserActiveListHolder target = this.target;
        // A null target here means unbind already ran, since only unbind sets it to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClMain = null;
        target.mIvStatus = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvBtn = null;
    }
}
