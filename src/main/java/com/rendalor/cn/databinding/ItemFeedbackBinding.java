/*
 * Exposes a RelativeLayout held in rootLayout as the ViewBinding root; getRoot returns that object
 * through getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackBinding implements ViewBinding {
  private RelativeLayout rootLayout;


  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
