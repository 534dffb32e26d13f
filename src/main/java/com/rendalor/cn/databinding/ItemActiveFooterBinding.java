/*
 * Implements ViewBinding for a footer rooted in AttributeFrameLayout; getRoot returns that stored
 * root view only.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeFrameLayout;

/**
 * 活动列表页-Footer
 */
public final class ItemActiveFooterBinding implements ViewBinding {
    private AttributeFrameLayout rootView;

    @Override
    public AttributeFrameLayout getRoot() {
        return rootView;
    }
}
