/*
 * Holds a FrameLayout root for a ViewBinding. The field is final and set in the private
 * constructor, and getRoot returns it with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCityWidePracticeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemCityWidePracticeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
