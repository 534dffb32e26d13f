/*
 * Keeps an AttributeConstraintLayout as the sole reference of a ViewBinding. The private
 * constructor assigns it once, and getRoot exposes it with that concrete type.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemChosenPostBinding implements ViewBinding {
    @NonNull
    private final AttributeConstraintLayout rootView;

    private ItemChosenPostBinding(@NonNull AttributeConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }

}
