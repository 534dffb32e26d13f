/*
 * Holds an AttributeConstraintLayout as its root; getRoot forwards to getRootLayout so ViewBinding
 * callers receive that same object as a View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemLiveReservationHorBinding implements ViewBinding {
    private AttributeConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
