/*
 * Implements ViewBinding with a root typed as a TextView, which getRoot returns directly.
 */
package com.rendalor.cn.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemKbTitleBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }

}
