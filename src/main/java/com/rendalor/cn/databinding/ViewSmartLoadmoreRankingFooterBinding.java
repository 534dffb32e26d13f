/*
 * Holds the FrameLayout root of a layout and returns it from getRoot to satisfy ViewBinding; no
 * child views are bound, and the field is set once.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartLoadmoreRankingFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewSmartLoadmoreRankingFooterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
