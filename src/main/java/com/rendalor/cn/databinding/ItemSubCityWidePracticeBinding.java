/*
 * Exposes the RelativeLayout field rootLayout as the ViewBinding root; getRoot forwards to
 * getRootLayout, so both return one reference.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemSubCityWidePracticeBinding implements ViewBinding {
  private RelativeLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootLayout;
  }
}
