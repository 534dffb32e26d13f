/*
 * Exposes a FrameLayout as the binding root, which getRoot returns as a View and getRootLayout
 * returns as a FrameLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewPracticeStickerBinding implements ViewBinding {
    private FrameLayout rootLayout;

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }
}
