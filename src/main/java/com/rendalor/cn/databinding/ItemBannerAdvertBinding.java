/*
 * Implements ViewBinding for an advert banner page; getRoot returns the RelativeLayout root, with
 * no children bound.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBannerAdvertBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
