/*
 * Exposes an AttributeRelativeLayout root through ViewBinding; getRoot delegates to getRootLayout,
 * so both calls return the same rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeRelativeLayout;

public final class ItemTeachingCategorySessionBinding implements ViewBinding {
    private AttributeRelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeRelativeLayout getRootLayout() {
        return rootLayout;
    }
}
