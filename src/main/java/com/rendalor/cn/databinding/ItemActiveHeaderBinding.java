/*
 * Implements ViewBinding for a header whose root is an AttributeConstraintLayout, handed back
 * unchanged by getRoot.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

/**
 * 活动列表页-Header
 */
public final class ItemActiveHeaderBinding implements ViewBinding {
    private AttributeConstraintLayout rootView;

    @Override
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }
}
