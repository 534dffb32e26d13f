/*
 * Exposes a ConstraintLayout root through ViewBinding; getRoot returns the stored rootView field,
 * and the class declares no child view fields.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPracticeGroupProgramBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
