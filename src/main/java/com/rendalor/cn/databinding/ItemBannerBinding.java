/*
 * Implements ViewBinding for a banner page whose RelativeLayout root is the only view getRoot
 * returns.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 瑜伽加载图
 */
public final class ItemBannerBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
