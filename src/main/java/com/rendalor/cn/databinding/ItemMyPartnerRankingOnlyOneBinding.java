/*
 * Holds a RelativeLayout as the binding root, returned typed by getRootLayout and as a plain View
 * by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMyPartnerRankingOnlyOneBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object.
        return getRootLayout();
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
