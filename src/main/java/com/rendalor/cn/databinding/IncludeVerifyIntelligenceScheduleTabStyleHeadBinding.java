/*
 * Exposes a ConstraintLayout root through the ViewBinding contract, with no child references;
 * getRoot returns the rootView field unchanged.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludeVerifyIntelligenceScheduleTabStyleHeadBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
