/*
 * Holds the ConstraintLayout root of a layout and returns it from getRoot to satisfy ViewBinding;
 * the root is set once, and no children are bound.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WindowPopupMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WindowPopupMenuBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
