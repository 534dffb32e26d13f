/*
 * Stores only an AttributeConstraintLayout root, captured once by the private constructor, and
 * returns it through getRoot; no child views are looked up.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class DialogLiveDiscountsBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootLayout;

  private DialogLiveDiscountsBinding(@NonNull AttributeConstraintLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootLayout;
  }

}
