/*
 * Implements ViewBinding for the recommendation title row, handing back its LinearLayout root
 * through getRoot only.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 推荐标题
 */
public final class ItemAttentionRecommendTitleBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
