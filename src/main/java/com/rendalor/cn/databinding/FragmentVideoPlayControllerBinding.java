/*
 * Stores the ConstraintLayout root of the video play controller layout; getRoot delegates to
 * getRootLayout, so any change to the field affects both accessors alike.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**训练视频播放控制器, 布局文件绑定类
 * {@linkplain R.layout#fragment_video_play_controller}*/
public final class FragmentVideoPlayControllerBinding implements ViewBinding {

    private ConstraintLayout rootLayout;

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }
}
