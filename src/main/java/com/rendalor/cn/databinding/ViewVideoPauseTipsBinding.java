/*
 * Holds the ConstraintLayout root of a layout, set once by the private constructor and returned by
 * getRoot; it binds no child views to fields.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewVideoPauseTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewVideoPauseTipsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
