/*
 * Exposes a ConstraintLayout held in rootLayout as the ViewBinding root; getRoot returns it
 * through getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActPasswordLoginBinding implements ViewBinding {
  private ConstraintLayout rootLayout;


  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
