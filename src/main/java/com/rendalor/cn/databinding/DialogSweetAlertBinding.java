/*
 * Keeps an AttributeFrameLayout root, captured by the private constructor and returned through
 * getRoot; no descendant views are bound or stored.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeFrameLayout;

public final class DialogSweetAlertBinding implements ViewBinding {
  @NonNull
  private final AttributeFrameLayout rootLayout;

  private DialogSweetAlertBinding(@NonNull AttributeFrameLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public AttributeFrameLayout getRoot() {
    return rootLayout;
  }

}
