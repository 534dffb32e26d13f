/*
 * Binding whose root is the custom AttributeConstraintLayout widget; getRoot returns it as a plain
 * View, while getRootLayout keeps the widget's own type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FrPracticeSignExitBinding implements ViewBinding {

    private AttributeConstraintLayout rootLayout;

    public AttributeConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
