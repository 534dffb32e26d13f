/*
 * Wraps a layout with a RelativeLayout root, and getRoot answers the ViewBinding contract by
 * delegating to the typed getRootLayout accessor.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActIntelligenceScheduleFeedbackBinding implements ViewBinding {

    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }
}
