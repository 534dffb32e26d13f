/*
 * Exposes a ConstraintLayout as this layout's root, and getRoot satisfies the ViewBinding contract
 * by returning whatever the typed getRootLayout accessor holds.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActIntelligenceWeightHistoryBinding implements ViewBinding {

    private ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
