/*
 * Exposes a FrameLayout root through ViewBinding: getRoot returns the same field that
 * getRootLayout returns with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewBannerV9Binding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }
}
