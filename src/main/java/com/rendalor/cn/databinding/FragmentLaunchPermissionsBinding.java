/*
 * Exposes a stored FrameLayout as this binding's root view; getRoot simply delegates to
 * getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 首次启动时申请权限视图
 *
 */
public final class FragmentLaunchPermissionsBinding implements ViewBinding {
    private FrameLayout rootLayout;

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

}
