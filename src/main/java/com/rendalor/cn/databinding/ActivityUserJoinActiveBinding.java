/*
 * Exposes a LinearLayout root through ViewBinding, with getRoot forwarding to getRootLayout; no
 * inflate or bind factory is declared here.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 加入活动
 */
public final class ActivityUserJoinActiveBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
