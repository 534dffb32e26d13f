/*
 * Wraps the ConstraintLayout root of a layout for ViewBinding: getRoot returns the instance given
 * to the constructor, and it holds no references to child views.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartScreenConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewSmartScreenConnectedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
