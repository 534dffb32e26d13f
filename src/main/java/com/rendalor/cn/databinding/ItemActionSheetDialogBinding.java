/*
 * Implements ViewBinding for a layout whose root is a single Button, which getRoot returns as is.
 */
package com.rendalor.cn.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class ItemActionSheetDialogBinding implements ViewBinding {
    private Button rootView;

    @Override
    public Button getRoot() {
        return rootView;
    }
}
