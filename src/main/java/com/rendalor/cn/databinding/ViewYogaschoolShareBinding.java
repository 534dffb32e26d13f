/*
 * Holds a layout's FrameLayout root, set once and returned by getRoot to meet ViewBinding; it
 * exposes no child views through fields or lookups.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewYogaschoolShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewYogaschoolShareBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
