/*
 * Exposes a SmartRefreshLayout as the layout root, and getRoot satisfies ViewBinding by returning
 * the value held by the typed getRootLayout accessor.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActFansNoticeBinding implements ViewBinding {

    private SmartRefreshLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public SmartRefreshLayout getRootLayout() {
        return this.rootLayout;
    }
}
