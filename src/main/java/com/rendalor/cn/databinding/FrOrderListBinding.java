/*
 * Wraps a LinearLayout root and returns it from getRoot for the ViewBinding contract; only this
 * class can construct it.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FrOrderListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
