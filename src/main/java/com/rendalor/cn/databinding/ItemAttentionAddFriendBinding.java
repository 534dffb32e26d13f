/*
 * Implements ViewBinding for the add-friend row; getRoot returns the stored LinearLayout root, no
 * children are bound.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 添加朋友item
 */
public final class ItemAttentionAddFriendBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
