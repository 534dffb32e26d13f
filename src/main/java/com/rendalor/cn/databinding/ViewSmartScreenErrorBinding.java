/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout: the root is stored once
 * and returned by getRoot, and it keeps no child view fields.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartScreenErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewSmartScreenErrorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
