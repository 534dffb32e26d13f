/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot returns the same object as getRootLayout,
 * widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemLocationFirstBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
