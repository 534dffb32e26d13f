/*
 * Implements ViewBinding with just the layout's ConstraintLayout root, stored in a final field and
 * returned by getRoot; it keeps no references to any child view.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewTrainingPlanReportShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewTrainingPlanReportShareBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
