/*
 * Implements ViewBinding for the add-friend header, whose LinearLayout root is the only view
 * getRoot exposes.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 添加朋友的header栏
 */
public final class ItemAddFriendHeaderBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
