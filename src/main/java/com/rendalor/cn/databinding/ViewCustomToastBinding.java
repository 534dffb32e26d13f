/*
 * Wraps a LinearLayout as a view binding root; getRoot and getRootLayout both return the one
 * rootLayout field, and no child views are bound.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCustomToastBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
