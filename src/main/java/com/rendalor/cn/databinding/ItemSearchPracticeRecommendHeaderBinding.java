/*
 * Exposes a LinearLayout header root through ViewBinding; getRoot returns the rootView field typed
 * as LinearLayout for callers.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchPracticeRecommendHeaderBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
