/*
 * Holds just the AttributeLinearLayout root of its layout and hands it back through getRoot; no
 * child views are looked up or stored.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class DialogClearingLoadBinding implements ViewBinding {
  @NonNull
  private final AttributeLinearLayout rootLayout;

  private DialogClearingLoadBinding(@NonNull AttributeLinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public AttributeLinearLayout getRoot() {
    return rootLayout;
  }

}
