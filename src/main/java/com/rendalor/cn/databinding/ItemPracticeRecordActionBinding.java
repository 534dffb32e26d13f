/*
 * Wraps a FrameLayout root for the ViewBinding interface; getRoot calls getRootLayout, so both
 * return the one rootLayout field value.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 说明：福利_动作
 */
public final class ItemPracticeRecordActionBinding implements ViewBinding {
  private FrameLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
