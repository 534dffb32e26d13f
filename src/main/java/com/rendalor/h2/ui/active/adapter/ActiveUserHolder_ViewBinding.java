/*
 * Binds a holder's container, status icon, title, time and button views from its item view. unbind
 * nulls them so the holder no longer holds those views. Each lookup checks both that the view
 * exists and that it has the right type, and fails with the field name in the exception message.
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

public class ActiveUserHolder_ViewBinding implements Unbinder {
    private ActiveUserHolder target;

    @UiThread
    public ActiveUserHolder_ViewBinding(ActiveUserHolder target, View source) {
        this.target = target;
        target.mClMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mClMain'", AttributeConstraintLayout.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // The button must be an AttributeTextView in the layout; a plain TextView under tv_btn
        // fails the type check.
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", AttributeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the holder's views are released.
        ActiveUserHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClMain = null;
        target.mIvStatus = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvBtn = null;
    }
}
