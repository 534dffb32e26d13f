/*
 * Implements ViewBinding for the applications-to-me item; getRoot returns the held LinearLayout
 * root and nothing else.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 申请与我的-item
 */
public final class ItemApplyToMeBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
