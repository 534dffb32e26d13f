/*
 * Wraps the ConstraintLayout root of this exit dialog layout; getRootLayout returns it with its
 * concrete type, and getRoot returns the identical reference as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 冥想退出弹窗
 */
public final class IncludeMeditationPracticeSignExitBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
