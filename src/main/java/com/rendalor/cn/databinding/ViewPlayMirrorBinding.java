/*
 * Holds the ConstraintLayout root of the mirror view layout; getRootLayout gives the concrete type
 * for layout-specific calls, and getRoot returns the same instance as a View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**训练页面, 镜像 布局文件绑定类
 * {@linkplain com.rendalor.cn.R.layout#view_play_mirror}*/
public final class ViewPlayMirrorBinding implements ViewBinding {

    private ConstraintLayout rootLayout;

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
