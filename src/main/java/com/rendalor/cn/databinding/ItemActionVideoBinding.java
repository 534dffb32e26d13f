/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout; getRoot returns that root and
 * nothing else is bound.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemActionVideoBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
