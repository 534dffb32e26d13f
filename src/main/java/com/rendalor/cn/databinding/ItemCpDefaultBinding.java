/*
 * The root of this ViewBinding is a single TextView. It is set once in the private constructor,
 * and getRoot returns it typed as TextView.
 */
package com.rendalor.cn.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCpDefaultBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemCpDefaultBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

}
