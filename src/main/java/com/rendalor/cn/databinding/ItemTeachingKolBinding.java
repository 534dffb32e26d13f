/*
 * Exposes an AttributeConstraintLayout root through ViewBinding; getRoot delegates to
 * getRootLayout, so both return the same rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemTeachingKolBinding implements ViewBinding {
    private AttributeConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
