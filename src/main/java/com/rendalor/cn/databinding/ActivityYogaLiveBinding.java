/*
 * Implements ViewBinding over a ConstraintLayout root, with getRoot forwarding to getRootLayout;
 * unlike the inflating bindings, this class declares no inflate or bind method.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 瑜伽直播
 */
public final class ActivityYogaLiveBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
