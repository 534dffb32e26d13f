/*
 * Implements ViewBinding for the joined-activities list item, exposing only its
 * AttributeConstraintLayout root through getRoot.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

/**
 * 活动列表页-用户已参与列表
 */
public final class ItemActiveUserJoinListBinding implements ViewBinding {
    private AttributeConstraintLayout rootView;

    @Override
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }
}
