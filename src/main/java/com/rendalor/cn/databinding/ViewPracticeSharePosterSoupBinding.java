/*
 * Exposes a ConstraintLayout as the binding root, where getRoot and getRootLayout return the same
 * field, the first typed as View for the ViewBinding interface.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewPracticeSharePosterSoupBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }
}
