/*
 * Holds an AttributeFrameLayout as the binding root, returned typed by getRootLayout and as a
 * plain View by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeFrameLayout;

public final class ItemMyPracticeJoinedBannerV9Binding implements ViewBinding {
    @androidx.annotation.NonNull
    private AttributeFrameLayout rootLayout;

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object; the annotations here are fully
        // qualified.
        return getRootLayout();
    }

    @androidx.annotation.NonNull
    public AttributeFrameLayout getRootLayout() {
        return rootLayout;
    }
}
