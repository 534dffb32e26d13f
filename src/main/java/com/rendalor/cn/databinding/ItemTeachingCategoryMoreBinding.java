/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot delegates to getRootLayout, so both
 * return the same rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTeachingCategoryMoreBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
