/*
 * Stores just the FrameLayout root passed to its private constructor and returns it from getRoot;
 * no child views are bound.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrAbilityMeasureReportSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private FrAbilityMeasureReportSingleBinding(@NonNull FrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
