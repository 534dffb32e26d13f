/*
 * Binds a layout whose root is a FrameLayout, returned typed by getRootLayout and as a plain View
 * by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrPracticeRankingBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
