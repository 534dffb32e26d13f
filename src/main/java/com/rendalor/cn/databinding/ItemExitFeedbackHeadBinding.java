/*
 * Binding for the exit feedback head item, rooted in the custom AttributeConstraintLayout; getRoot
 * forwards to getRootLayout, so generic callers see the same widget as a View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

/**
 * {@link R.layout#item_exit_feedback_head}
 */
public final class ItemExitFeedbackHeadBinding implements ViewBinding {

    private AttributeConstraintLayout rootLayout;

    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
