/*
 * Exposes the LinearLayout field rootLayout as the ViewBinding root; getRoot forwards to
 * getRootLayout, so both return one reference.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemSessionMeditationHeaderBinding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }
}
