/*
 * Exposes a ConstraintLayout root through the ViewBinding getRoot method, with no fields for any
 * child views.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDailyAudioSpecialColumnBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootLayout;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
