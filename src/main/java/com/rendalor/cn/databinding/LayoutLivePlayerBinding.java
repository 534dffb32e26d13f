/*
 * Implements ViewBinding for a LinearLayout root. getRoot delegates to getRootLayout, which
 * returns the rootLayout field, so both accessors give the same object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * <p>播放器区域</p>
 */
public final class LayoutLivePlayerBinding implements ViewBinding {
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
