/*
 * Holds a ConstraintLayout root as its single view reference, set by the private constructor and
 * returned through getRoot without lookups.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogPlanExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private DialogPlanExitBinding(@NonNull ConstraintLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

}
