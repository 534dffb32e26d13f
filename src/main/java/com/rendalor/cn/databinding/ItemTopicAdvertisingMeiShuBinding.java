/*
 * Exposes a LinearLayout root through the ViewBinding interface; getRoot delegates to
 * getRootLayout, so both return one rootLayout field.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTopicAdvertisingMeiShuBinding implements ViewBinding {
    private LinearLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
