/*
 * Implements ViewBinding for the background-sound list header, exposing only its LinearLayout root
 * through getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 背景音list头部
 */
public final class ItemBackMusicDetailHeaderBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
