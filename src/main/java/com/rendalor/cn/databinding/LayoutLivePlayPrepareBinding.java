/*
 * Implements ViewBinding over a FrameLayout root. getRoot calls getRootLayout, which returns the
 * rootLayout field, so the untyped and typed roots are one object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * <p>准备开始直播</p>
 */
public final class LayoutLivePlayPrepareBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
