/*
 * Implements ViewBinding for the rounded banner page; getRoot returns the held FrameLayout root
 * view only.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 椭圆瑜伽加载图
 */
public final class ItemBannerCircleBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
