/*
 * Binding for a layout whose root is an AttributeConstraintLayout; getRoot returns the stored
 * rootView typed as that class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemWelfareLiveBinding implements ViewBinding {
  @NonNull
  private AttributeConstraintLayout rootView;

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }
}
