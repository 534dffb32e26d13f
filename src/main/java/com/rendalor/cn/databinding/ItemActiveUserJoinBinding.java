/*
 * Implements ViewBinding for the joined-activities module; getRoot returns its stored
 * AttributeConstraintLayout root view.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

/**
 * 活动列表页-用户已参与的模块
 */
public final class ItemActiveUserJoinBinding implements ViewBinding {
    private AttributeConstraintLayout rootView;

    @Override
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }
}
