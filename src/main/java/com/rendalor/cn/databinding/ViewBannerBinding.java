/*
 * Wraps a FrameLayout as a view binding root; getRoot and getRootLayout both return the one
 * rootLayout field, and no child views are bound.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
