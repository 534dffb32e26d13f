/*
 * Implements ViewBinding for the followed-by-others notice, returning its LinearLayout root from
 * getRoot with no children.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 别人关注我的提示
 */
public final class ItemAttentionTopBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
