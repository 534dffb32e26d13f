/*
 * Implements ViewBinding for a basic list row; getRoot returns its RelativeLayout root and nothing
 * more.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBaseListviewBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
