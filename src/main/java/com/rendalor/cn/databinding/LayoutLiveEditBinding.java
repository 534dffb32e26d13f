/*
 * Implements ViewBinding for a RelativeLayout root. getRoot forwards to getRootLayout, which
 * returns the rootLayout field, so both accessors yield one object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * <p>直播间编辑状态布局</p>
 */
public final class LayoutLiveEditBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }
}
