/*
 * Holds an AttributeFrameLayout as the binding root, returned typed by getRootLayout and as a
 * plain View by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeFrameLayout;

public final class ItemMoreRecommondPostBinding implements ViewBinding {
    @NonNull
    private AttributeFrameLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object.
        return getRootLayout();
    }

    @NonNull
    public AttributeFrameLayout getRootLayout() {
        return rootLayout;
    }
}
