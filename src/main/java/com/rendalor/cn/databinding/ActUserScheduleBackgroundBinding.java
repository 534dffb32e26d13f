/*
 * Exposes the ListView root of a layout through the ViewBinding contract: getRoot returns the same
 * object that getRootLayout returns, typed only as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActUserScheduleBackgroundBinding implements ViewBinding {
    @NonNull
    private ListView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ListView getRootLayout() {
        return rootView;
    }
}
