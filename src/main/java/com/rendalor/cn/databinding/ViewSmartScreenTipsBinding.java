/*
 * Holds a ConstraintLayout root for ViewBinding and returns it unchanged from getRoot; the
 * layout's children are not bound, and the root never changes after construction.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartScreenTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewSmartScreenTipsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
