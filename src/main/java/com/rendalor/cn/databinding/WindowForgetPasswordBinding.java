/*
 * Stores the LinearLayout root of a layout and returns it from getRoot for ViewBinding; it has no
 * child view fields, and the root never changes.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WindowForgetPasswordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
