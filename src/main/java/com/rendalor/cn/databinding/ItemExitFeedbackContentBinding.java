/*
 * Binding for one exit feedback content item, rooted in a ConstraintLayout; ViewBinding callers
 * get that root from getRoot, which simply delegates to getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * {@link R.layout#item_exit_feedback_content}
 */
public final class ItemExitFeedbackContentBinding implements ViewBinding {

    private ConstraintLayout rootLayout;

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
