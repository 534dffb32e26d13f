/*
 * Implements ViewBinding for a ConstraintLayout-rooted layout: the root is stored by the private
 * constructor and returned unchanged by getRoot, with no child views bound.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WindowCustomFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WindowCustomFeedbackBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
