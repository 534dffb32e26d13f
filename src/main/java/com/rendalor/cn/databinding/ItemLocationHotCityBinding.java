/*
 * The root is a single TextView rather than a container; getRoot returns it via getRootLayout,
 * typed as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemLocationHotCityBinding implements ViewBinding {
    private TextView rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public TextView getRootLayout() {
        return rootLayout;
    }
}
