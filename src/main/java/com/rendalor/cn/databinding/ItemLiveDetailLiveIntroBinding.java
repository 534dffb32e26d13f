/*
 * Exposes a LinearLayout root through ViewBinding; getRoot simply forwards to getRootLayout, which
 * returns the rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemLiveDetailLiveIntroBinding implements ViewBinding {
    private LinearLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
