/*
 * Meets the ViewBinding contract with a single ConstraintLayout field returned by getRoot; no
 * factory methods or child views exist.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludeFloatingKolDetailBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
