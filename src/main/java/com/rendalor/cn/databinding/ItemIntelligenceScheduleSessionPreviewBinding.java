/*
 * Implements ViewBinding for a layout rooted in a ConstraintLayout, with getRoot as the only
 * member and no child views bound.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemIntelligenceScheduleSessionPreviewBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
