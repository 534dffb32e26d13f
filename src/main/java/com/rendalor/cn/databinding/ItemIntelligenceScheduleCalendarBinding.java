/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout, which getRoot returns with
 * no child view references.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemIntelligenceScheduleCalendarBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
