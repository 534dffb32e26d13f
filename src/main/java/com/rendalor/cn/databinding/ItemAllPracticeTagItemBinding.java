/*
 * Implements ViewBinding for a tag entry rooted in ConstraintLayout; getRoot returns that root and
 * nothing else.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemAllPracticeTagItemBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
