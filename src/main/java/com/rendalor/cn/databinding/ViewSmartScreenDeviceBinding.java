/*
 * Carries only the ConstraintLayout root of its layout, set once by the private constructor and
 * returned unchanged by getRoot; it binds no child views here.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartScreenDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewSmartScreenDeviceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
