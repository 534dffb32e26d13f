/*
 * Exposes a FrameLayout root through ViewBinding; getRoot delegates to getRootLayout, so both
 * return the same rootLayout field value.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 说明：日卡层中每日练习记录
 */
public final class ItemPracticeHistoryDayBinding implements ViewBinding {
  private FrameLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
