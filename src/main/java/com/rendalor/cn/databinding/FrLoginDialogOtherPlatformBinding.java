/*
 * Wraps a FrameLayout as the root of a binding and returns it unchanged from getRoot; the
 * constructor is private to the class.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrLoginDialogOtherPlatformBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FrLoginDialogOtherPlatformBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
