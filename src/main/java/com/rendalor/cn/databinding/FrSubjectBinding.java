/*
 * Binds a layout whose root is a SmartRefreshLayout, returned typed by getRootLayout and as a
 * plain View by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FrSubjectBinding implements ViewBinding {
  @NonNull
  private SmartRefreshLayout rootLayout;

  @NonNull
  public SmartRefreshLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
