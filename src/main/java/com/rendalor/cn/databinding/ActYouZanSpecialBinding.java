/*
 * Wraps a YouzanBrowserView root as a ViewBinding; getRoot forwards to getRootLayout, so generic
 * callers get the same stored root typed as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.h2.widget.YouzanBrowserView;

public final class ActYouZanSpecialBinding implements ViewBinding {
    @NonNull
    private YouzanBrowserView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public YouzanBrowserView getRootLayout() {
        return rootView;
    }
}
