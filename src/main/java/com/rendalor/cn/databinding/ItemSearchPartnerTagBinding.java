/*
 * Exposes an AttributeLinearLayout root through ViewBinding, so getRoot returns the rootView field
 * as that custom layout type directly.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class ItemSearchPartnerTagBinding implements ViewBinding {
    private AttributeLinearLayout rootView;

    @Override
    @NonNull
    public AttributeLinearLayout getRoot() {
        return rootView;
    }
}
