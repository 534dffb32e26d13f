/*
 * Exposes a ConstraintLayout as the root view that the ViewBinding interface requires, returned by
 * getRoot.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewPartnerEndOtherShareBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
