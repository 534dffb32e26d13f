/*
 * Exposes a CoordinatorLayout as this layout's root, and getRoot answers the ViewBinding contract
 * by delegating to the typed rootLayout getter.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActLoginStyle1Binding implements ViewBinding {

    private CoordinatorLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public CoordinatorLayout getRootLayout() {
        return this.rootLayout;
    }
}
