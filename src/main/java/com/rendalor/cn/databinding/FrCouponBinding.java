/*
 * Wraps a FrameLayout root view and returns it from getRoot for ViewBinding; instances are built
 * only through the private constructor.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FrCouponBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
