/*
 * Exposes an AttributeConstraintLayout root through the ViewBinding contract: getRoot returns the
 * same field that getRootLayout returns with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemMyPracticeBottomButtonBinding implements ViewBinding {
    private AttributeConstraintLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeConstraintLayout getRootLayout() {
        return rootView;
    }
}
