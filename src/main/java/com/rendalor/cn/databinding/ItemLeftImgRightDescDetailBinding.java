/*
 * Exposes the ConstraintLayout held in rootLayout through ViewBinding; getRoot returns the same
 * object as getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemLeftImgRightDescDetailBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
