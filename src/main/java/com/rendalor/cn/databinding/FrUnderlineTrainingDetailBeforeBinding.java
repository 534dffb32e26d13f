/*
 * Exposes this layout's root view through ViewBinding, with getRoot returning the ConstraintLayout
 * held in its single private field.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrUnderlineTrainingDetailBeforeBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

}
