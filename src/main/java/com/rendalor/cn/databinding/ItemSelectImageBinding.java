/*
 * Exposes a FrameLayout item root through ViewBinding; getRoot returns the rootView field typed as
 * FrameLayout, not View.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectImageBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
