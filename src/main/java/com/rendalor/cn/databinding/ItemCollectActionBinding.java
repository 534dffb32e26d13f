/*
 * Keeps a ConstraintLayout as the only reference of a ViewBinding. It is assigned in the private
 * constructor, and getRoot returns that same instance.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCollectActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemCollectActionBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
