/*
 * Wraps a FrameLayout root only; the private constructor keeps it in a final field, and getRoot
 * returns it unchanged.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPartnerApplyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private DialogPartnerApplyBinding(@NonNull FrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
