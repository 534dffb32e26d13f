/*
 * Implements ViewBinding over a ConstraintLayout root. getRoot calls getRootLayout, which returns
 * the rootLayout field, so the untyped and typed roots are one object.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * <p>播放控制区域</p>
 */
public final class LayoutLivePlayControlBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
