/*
 * Wraps a RelativeLayout as a view binding root; getRoot and getRootLayout both return the one
 * rootLayout field, and no child views are bound.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBaseTitleBarBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }
}
