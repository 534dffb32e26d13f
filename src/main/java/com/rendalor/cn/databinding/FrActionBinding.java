/*
 * Holds only a FrameLayout root, stored by the private constructor and returned unchanged by
 * getRoot, with no child views bound.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private FrActionBinding(@NonNull FrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
