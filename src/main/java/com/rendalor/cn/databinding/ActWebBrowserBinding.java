/*
 * Wraps a FrameLayout root as a ViewBinding; getRoot returns whatever getRootLayout returns,
 * widened to the View type.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActWebBrowserBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }
}
