/*
 * Holds an AttributeLinearLayout as the binding root, returned typed by getRootLayout and as a
 * plain View by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class ItemMyPracticeElectiveBinding implements ViewBinding {
    @NonNull
    private AttributeLinearLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object instance.
        return getRootLayout();
    }

    @NonNull
    public AttributeLinearLayout getRootLayout() {
        return rootLayout;
    }
}
