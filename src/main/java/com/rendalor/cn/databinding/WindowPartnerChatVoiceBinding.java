/*
 * Wraps a FrameLayout root for ViewBinding: getRoot returns the instance set at construction, and
 * no child views of the layout are kept here.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowPartnerChatVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WindowPartnerChatVoiceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
