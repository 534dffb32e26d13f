/*
 * Implements ViewBinding for the physical-item link row, giving back its FrameLayout root through
 * getRoot only.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 瑜伽实物链接
 */
public final class ItemAnthologyRealStuffBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
