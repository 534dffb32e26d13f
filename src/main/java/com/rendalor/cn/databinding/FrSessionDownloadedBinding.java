/*
 * Binding for the downloaded sessions layout, rooted in a RelativeLayout; getRoot passes through
 * getRootLayout, so both always return one reference.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * {@linkplain R.layout#fr_session_downloaded}
 */
public final class FrSessionDownloadedBinding implements ViewBinding {

    private RelativeLayout rootLayout;

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
