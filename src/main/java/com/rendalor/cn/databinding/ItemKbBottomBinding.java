/*
 * Exposes a RelativeLayout as the root of this binding through the ViewBinding getRoot method.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemKbBottomBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
