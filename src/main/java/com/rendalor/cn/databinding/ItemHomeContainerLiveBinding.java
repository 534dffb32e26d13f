/*
 * Implements ViewBinding with a ConstraintLayout root, and getRoot narrows the return type so
 * callers get a ConstraintLayout without casting.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("ConstantConditions")
public final class ItemHomeContainerLiveBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
