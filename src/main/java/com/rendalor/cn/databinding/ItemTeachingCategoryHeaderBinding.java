/*
 * Exposes a ConstraintLayout root through the ViewBinding interface; getRoot delegates to
 * getRootLayout, so both calls return the same rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTeachingCategoryHeaderBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
