/*
 * The root is a single TextView held in rootLayout; getRoot forwards to getRootLayout, so both
 * return it.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemTagBinding implements ViewBinding {
  private TextView rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public TextView getRootLayout() {
    return rootLayout;
  }
}
