/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout, returned by getRoot with no
 * child views bound.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemKolProgramDetailUnJoinBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
