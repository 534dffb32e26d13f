/*
 * Wraps a CornerConstraintLayout as the root of a ViewBinding. The private constructor sets it
 * once, and getRoot returns it typed as CornerConstraintLayout rather than View.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.CornerConstraintLayout;

public final class ItemCoachProfileVideoBinding implements ViewBinding {
    @NonNull
    private final CornerConstraintLayout rootView;

    private ItemCoachProfileVideoBinding(@NonNull CornerConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CornerConstraintLayout getRoot() {
        return rootView;
    }

}
