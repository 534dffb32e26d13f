/*
 * Implements ViewBinding with an AttributeLinearLayout root, which getRoot returns; no child view
 * references are held.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class ItemAllPracticeTagBinding implements ViewBinding {
    private AttributeLinearLayout rootView;

    @Override
    public AttributeLinearLayout getRoot() {
        return rootView;
    }
}
