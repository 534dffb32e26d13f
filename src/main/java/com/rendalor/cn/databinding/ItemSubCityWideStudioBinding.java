/*
 * Exposes the FrameLayout field rootLayout as the ViewBinding root; getRoot forwards to
 * getRootLayout, so both return one reference.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemSubCityWideStudioBinding implements ViewBinding {
  private FrameLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
