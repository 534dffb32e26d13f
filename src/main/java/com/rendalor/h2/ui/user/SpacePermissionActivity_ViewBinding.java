/*
 * Binds the toolbar, the iv_btn image and the tv_feedback text of a SpacePermissionActivity layout
 * to the activity's fields by id, and unbind sets them back to null. The constructor must run
 * first, and unbind throws if it is called a second time.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class SpacePermissionActivity_ViewBinding implements Unbinder {
    private SpacePermissionActivity target;

    @UiThread
    public SpacePermissionActivity_ViewBinding(SpacePermissionActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if its id is missing under source or its view
        // is not of the given class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
        target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpacePermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mIvBtn = null;
        target.mTvFeedback = null;
    }
}
