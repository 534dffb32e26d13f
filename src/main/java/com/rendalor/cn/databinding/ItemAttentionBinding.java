/*
 * Implements ViewBinding for a follow list row; getRoot returns its LinearLayout root and nothing
 * more.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 关注列表
 */
public final class ItemAttentionBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
