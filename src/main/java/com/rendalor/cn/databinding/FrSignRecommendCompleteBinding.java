/*
 * Exposes a CoordinatorLayout held in rootLayout as the ViewBinding root; getRoot returns it
 * through getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FrSignRecommendCompleteBinding implements ViewBinding {
  private CoordinatorLayout rootLayout;


  public CoordinatorLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
