/*
 * Wraps a layout whose root is a ScrollView, and getRoot satisfies ViewBinding by delegating to
 * the typed rootLayout getter.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ActHealthUserListBinding implements ViewBinding {

    private ScrollView rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ScrollView getRootLayout() {
        return this.rootLayout;
    }
}
