/*
 * Implements ViewBinding with a FrameLayout root, returned by getRoot; the binding exposes no
 * child view fields.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemActionTitileBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
