/*
 * Wraps a LinearLayout root for ViewBinding; getRoot returns getRootLayout, which gives back the
 * stored rootLayout field value as it is.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 说明：黑名单列表子项
 */
public final class ItemPrivacyBlacklistBinding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
