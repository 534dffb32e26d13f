/*
 * Wraps a layout with a FrameLayout root, and getRoot hands the ViewBinding contract the same
 * object as the typed getRootLayout accessor.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActElectivePlanDetailBinding implements ViewBinding {

    private FrameLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }
}
