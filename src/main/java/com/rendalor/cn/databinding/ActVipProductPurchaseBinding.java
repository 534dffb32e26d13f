/*
 * Wraps a CoordinatorLayout root as a ViewBinding; getRoot delegates to getRootLayout, giving
 * generic callers a View and typed callers the CoordinatorLayout itself.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActVipProductPurchaseBinding implements ViewBinding {
    @NonNull
    private CoordinatorLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public CoordinatorLayout getRootLayout() {
        return rootView;
    }
}
