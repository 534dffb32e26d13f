/*
 * Implements ViewBinding around a ConstraintLayout root, which getRoot returns; no children are
 * bound here.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemActiveCenterV9Binding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
