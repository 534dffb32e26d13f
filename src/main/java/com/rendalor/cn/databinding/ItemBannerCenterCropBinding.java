/*
 * Implements ViewBinding for the center-cropped banner page, exposing only its RelativeLayout root
 * through getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 瑜伽加载图切割模式
 */
public final class ItemBannerCenterCropBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
