/*
 * Holds a single TextView as the whole binding root, returned typed by getRootLayout and as a View
 * by getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMyDialogMiddleBinding implements ViewBinding {
    @NonNull
    private TextView rootLayout;

    @NonNull
    @Override
    public View getRoot() {
        // Delegates, so both getters hand back the same object.
        return getRootLayout();
    }

    @NonNull
    public TextView getRootLayout() {
        return rootLayout;
    }
}
