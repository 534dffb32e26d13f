/*
 * Exposes an AttributeFrameLayout root through ViewBinding: getRoot returns the same field that
 * getRootLayout returns with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeFrameLayout;

public final class ItemMyPracticeUserScheduleBinding implements ViewBinding {
    private AttributeFrameLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeFrameLayout getRootLayout() {
        return rootView;
    }
}
