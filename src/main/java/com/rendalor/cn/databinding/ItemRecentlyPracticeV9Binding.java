/*
 * Exposes a LinearLayout root through ViewBinding; getRoot delegates to getRootLayout, so both
 * return the same rootLayout field value.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 说明：最近练习（9x9）
 */
public final class ItemRecentlyPracticeV9Binding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
