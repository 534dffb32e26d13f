/*
 * Implements ViewBinding for a badge share layout, returning its ConstraintLayout root from
 * getRoot and nothing more.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBadgeShareBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
