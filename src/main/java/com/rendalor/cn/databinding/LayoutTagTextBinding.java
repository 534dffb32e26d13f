/*
 * Implements ViewBinding for a LinearLayout root. getRoot forwards to getRootLayout, which returns
 * the rootLayout field, so both accessors give one object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 标签
 */
public final class LayoutTagTextBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
