/*
 * Minimal view binding with a LinearLayout root returned by getRoot and no bound child views.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEquipmentContentBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

}
