/*
 * Implements ViewBinding for the mention search row, exposing only its LinearLayout root view
 * through getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 搜索@用户列表item
 */
public final class ItemAtMemberBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
