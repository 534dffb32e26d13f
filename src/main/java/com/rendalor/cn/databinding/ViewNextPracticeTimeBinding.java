/*
 * Exposes an AttributeConstraintLayout as a view binding's root, with the ViewBinding getRoot
 * delegating to a typed accessor.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewNextPracticeTimeBinding implements ViewBinding {

    private AttributeConstraintLayout rootView;


    @Override
    public View getRoot() {
        // Delegating keeps both accessors returning the same field.
        return getRootView();
    }

    public AttributeConstraintLayout getRootView() {
        return rootView;
    }


}
