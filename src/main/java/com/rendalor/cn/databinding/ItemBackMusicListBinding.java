/*
 * Implements ViewBinding for the upper background-sound list item; getRoot returns its
 * LinearLayout root and nothing else.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 上方背景音列表
 */
public final class ItemBackMusicListBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
