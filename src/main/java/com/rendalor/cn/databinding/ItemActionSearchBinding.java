/*
 * Implements ViewBinding by returning the stored ConstraintLayout root from getRoot; no child view
 * references are exposed.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 动作筛选-搜索结果列表
 */
public final class ItemActionSearchBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
