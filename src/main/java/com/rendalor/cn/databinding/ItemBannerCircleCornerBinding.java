/*
 * Implements ViewBinding for the rounded-corner banner page, returning its RelativeLayout root
 * from getRoot with no children.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 椭圆瑜伽加载图
 */
public final class ItemBannerCircleCornerBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
