/*
 * Keeps a single ConstraintLayout root, captured by the private constructor, and exposes it only
 * through getRoot; no descendant views are bound here.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogDailyAudioPlayOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private DialogDailyAudioPlayOrderBinding(@NonNull ConstraintLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

}
