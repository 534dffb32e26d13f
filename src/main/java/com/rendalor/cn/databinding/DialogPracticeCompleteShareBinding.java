/*
 * Root-only ViewBinding over a FrameLayout: the private constructor records the root once, and
 * getRoot returns that same instance.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPracticeCompleteShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private DialogPracticeCompleteShareBinding(@NonNull FrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
