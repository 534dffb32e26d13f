/*
 * Implements ViewBinding for a recommended background-sound row; getRoot returns the held
 * LinearLayout root view only.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 背景音推荐item
 */
public final class ItemBackMusicDetailContentBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
