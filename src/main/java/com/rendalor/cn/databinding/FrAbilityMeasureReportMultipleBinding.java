/*
 * A CoordinatorLayout is the root and only view held here; the private constructor stores it, and
 * getRoot returns it without looking up any children.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FrAbilityMeasureReportMultipleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  private FrAbilityMeasureReportMultipleBinding(@NonNull CoordinatorLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

}
