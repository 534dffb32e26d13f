/*
 * Exposes a SmartRefreshLayout root through the ViewBinding contract; getRoot forwards to
 * getRootLayout, so both return the same stored root instance.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActVipRecordBinding implements ViewBinding {
    @NonNull
    private SmartRefreshLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public SmartRefreshLayout getRootLayout() {
        return rootView;
    }
}
