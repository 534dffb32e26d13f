/*
 * Implements ViewBinding with a ConstraintLayout root; getRoot returns the rootView field as
 * stored, and the class exposes no fields for child views.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPlanRelatedExercisesLevelBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
