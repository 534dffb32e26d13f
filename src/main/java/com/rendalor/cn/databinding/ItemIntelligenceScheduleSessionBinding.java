/*
 * Implements ViewBinding with a ConstraintLayout root and no child fields, so getRoot is the only
 * way to reach this layout.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemIntelligenceScheduleSessionBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
