/*
 * Holds an AttributeConstraintLayout as the binding root, returned typed by getRootLayout and as a
 * plain View by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemMyPracticeIntelligencePracticeBinding implements ViewBinding {
    @NonNull
    private AttributeConstraintLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object instance.
        return getRootLayout();
    }

    @NonNull
    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
