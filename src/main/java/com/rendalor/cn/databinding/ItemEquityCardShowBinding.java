/*
 * View binding whose root field and getRoot result are typed as CornerConstraintLayout; it binds
 * no child views.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.CornerConstraintLayout;

public final class ItemEquityCardShowBinding implements ViewBinding {
    @NonNull
    private CornerConstraintLayout rootLayout;

    @Override
    public @NonNull CornerConstraintLayout getRoot() {
        return rootLayout;
    }
}
