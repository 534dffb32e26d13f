/*
 * Implements ViewBinding for a session list row; getRoot returns the held LinearLayout root, with
 * no children bound.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 所有session布局
 */
public final class ItemAllPracticeSessionBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
