/*
 * Holds a FrameLayout as the binding root, returned typed by getRootLayout and as a plain View by
 * getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMorePracticeV9Binding implements ViewBinding {
    @NonNull
    private FrameLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object.
        return getRootLayout();
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }
}
