/*
 * Binding for a downloaded session list item, rooted in a LinearLayout; getRoot returns what
 * getRootLayout returns, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * {@linkplain R.layout#item_session_downloaded}
 */
public final class ItemSessionDownloadedBinding implements ViewBinding {

    private LinearLayout rootLayout;

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
