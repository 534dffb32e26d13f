/*
 * Implements ViewBinding for the all-plans list item, returning its LinearLayout root from getRoot
 * and nothing more.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 所有计划列表布局
 */
public final class ItemAllPracticePlanBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
