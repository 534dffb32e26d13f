/*
 * Exposes a ConstraintLayout as the binding root; getRoot returns it as a View and getRootLayout
 * returns it as its own type, both from one field.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewRatingProgressBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
