/*
 * Binding for an included header layout with a ConstraintLayout root; getRoot exposes that root as
 * View by calling getRootLayout, adding no logic.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**训练课程课程头部, 布局文件绑定类*/
public final class IncludeHeaderCourseNewDetailBinding implements ViewBinding {

    private ConstraintLayout rootLayout;

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
