/*
 * Holds a FrameLayout root and returns it from getRoot to satisfy ViewBinding; instances come only
 * from the private constructor.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrOnlineTrainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FrOnlineTrainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
