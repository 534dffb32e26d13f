/*
 * Implements ViewBinding for a camp banner item; getRoot returns its stored
 * AttributeConstraintLayout root and nothing else.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemBannerCampBinding implements ViewBinding {
    private AttributeConstraintLayout rootView;

    @Override
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }
}
