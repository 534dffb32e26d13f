/*
 * Keeps a RelativeLayout as the root of a ViewBinding. The private constructor assigns it, and
 * getRoot returns it typed as RelativeLayout.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCommentListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ItemCommentListBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
