/*
 * Exposes a ConstraintLayout root through the ViewBinding contract: getRoot returns the same field
 * that getRootLayout returns with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMyPracticeResidentHeaderBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
