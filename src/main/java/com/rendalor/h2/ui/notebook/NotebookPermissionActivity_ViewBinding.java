/*
 * Binds the toolbar, button image and two text views of the notebook-permission screen to a
 * NotebookPermissionActivity, and releases them on unbind. The constructor fills the four fields
 * from the source view; unbind empties them.
 */
package com.rendalor.h2.ui.notebook;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

/**
 * 笔记权限的ButterKnife
 */

public class NotebookPermissionActivity_ViewBinding implements Unbinder {
    private NotebookPermissionActivity target;

    /**
     * Must run on the main thread. Throws IllegalStateException naming the field when an id is
     * absent or its view is not the requested class, including the project Toolbar type.
     */
    @UiThread
    public NotebookPermissionActivity_ViewBinding(NotebookPermissionActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
        target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
        target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotebookPermissionActivity target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same four fields the constructor set, cleared in the same order.
        target.mToolbar = null;
        target.mIvBtn = null;
        target.mTvAbout = null;
        target.mTvFeedback = null;
    }
}
