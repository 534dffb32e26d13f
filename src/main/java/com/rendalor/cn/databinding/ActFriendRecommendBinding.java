/*
 * Wraps a LinearLayout-rooted layout, and getRoot satisfies the ViewBinding contract with the
 * value from the typed rootLayout getter.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActFriendRecommendBinding implements ViewBinding {

    private LinearLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
