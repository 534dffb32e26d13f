/*
 * ViewBinding holder for the new session detail layout, keeping its CoordinatorLayout root;
 * getRoot and getRootLayout return the same reference, one as View, one typed.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * {@linkplain R.layout#act_session_new_detail}
 */
public final class ActSessionNewDetailBinding implements ViewBinding {

    private CoordinatorLayout rootLayout;

    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
