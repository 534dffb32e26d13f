/*
 * Exposes this layout's root view through ViewBinding, with getRoot returning the
 * AttributeConstraintLayout held in its single field.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FrVipBottomBinding implements ViewBinding {
  private AttributeConstraintLayout rootLayout;

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootLayout;
  }

}
