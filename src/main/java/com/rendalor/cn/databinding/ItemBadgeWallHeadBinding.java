/*
 * Implements ViewBinding for the badge-wall header; getRoot returns its stored ConstraintLayout
 * root and no children.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBadgeWallHeadBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
