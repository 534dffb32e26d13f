/*
 * Holds a LinearLayout as the root of a ViewBinding. It is assigned once in the private
 * constructor, and getRoot returns it typed as LinearLayout rather than View.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCenterBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemCenterBannerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
