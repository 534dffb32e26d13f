/*
 * Wraps a ScrollView root as a ViewBinding; getRoot forwards to getRootLayout, giving generic
 * callers a View and typed callers the ScrollView.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActYogaSchoolPreparingBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ScrollView getRootLayout() {
        return rootView;
    }
}
