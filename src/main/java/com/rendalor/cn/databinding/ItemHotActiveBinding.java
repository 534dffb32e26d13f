/*
 * Exposes an AttributeConstraintLayout root through getRoot, with no child fields and no method
 * that binds or inflates a layout.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemHotActiveBinding implements ViewBinding {
  private AttributeConstraintLayout rootView;

  @Override
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }
}
