/*
 * Wraps a ConstraintLayout root for a view binding and returns it unchanged from getRoot; creation
 * is restricted to the private constructor.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrBadgeShareSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FrBadgeShareSingleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
