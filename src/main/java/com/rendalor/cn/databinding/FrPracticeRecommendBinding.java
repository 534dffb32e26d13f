/*
 * Binds a layout whose root is a MyCoordinatorLayout, returned typed by getRootLayout and as a
 * plain View by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.MyCoordinatorLayout;

public final class FrPracticeRecommendBinding implements ViewBinding {
  @NonNull
  private MyCoordinatorLayout rootLayout;

  @NonNull
  public MyCoordinatorLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
