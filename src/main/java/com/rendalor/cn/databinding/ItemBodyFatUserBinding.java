/*
 * Wraps one SwipeHorizontalMenuLayout as the root of a ViewBinding. The field is set once by the
 * private constructor, and getRoot returns that same instance with its concrete type.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;

public final class ItemBodyFatUserBinding implements ViewBinding {
    @NonNull
    private final SwipeHorizontalMenuLayout rootView;

    private ItemBodyFatUserBinding(@NonNull SwipeHorizontalMenuLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SwipeHorizontalMenuLayout getRoot() {
        return rootView;
    }

}
