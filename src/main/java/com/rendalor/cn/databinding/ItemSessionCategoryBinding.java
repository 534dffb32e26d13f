/*
 * Exposes a TextView as the whole item root through ViewBinding; getRoot returns the rootView
 * field typed as TextView.
 */
package com.rendalor.cn.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSessionCategoryBinding implements ViewBinding {
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
