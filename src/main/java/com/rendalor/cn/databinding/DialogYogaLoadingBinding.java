/*
 * Stores a FrameLayout root as its only view, set once by the private constructor and returned
 * directly by getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogYogaLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private DialogYogaLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
