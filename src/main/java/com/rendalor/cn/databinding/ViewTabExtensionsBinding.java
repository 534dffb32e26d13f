/*
 * Stores the ConstraintLayout root of a layout and returns it from getRoot, which is all
 * ViewBinding requires; it looks up no child views by id.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewTabExtensionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewTabExtensionsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
