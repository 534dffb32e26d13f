/*
 * Exposes a LinearLayout as the root of a view binding through the ViewBinding getRoot contract.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemIntelligencePrivilegeBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}
