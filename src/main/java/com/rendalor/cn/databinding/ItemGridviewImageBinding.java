/*
 * Binding for a layout rooted in a FrameLayout; getRoot returns the rootView field, and no child
 * views are bound.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGridviewImageBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
