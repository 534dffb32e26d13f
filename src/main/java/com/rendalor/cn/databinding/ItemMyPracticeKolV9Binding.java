/*
 * Exposes an AttributeLinearLayout root through ViewBinding: getRoot returns the same field that
 * getRootLayout returns with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class ItemMyPracticeKolV9Binding implements ViewBinding {
    private AttributeLinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeLinearLayout getRootLayout() {
        return rootView;
    }
}
