/*
 * Exposes a LinearLayout held in rootLayout as the root view of the ViewBinding, with getRoot
 * delegating to getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActLogKitBinding implements ViewBinding {
  private LinearLayout rootLayout;


  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
