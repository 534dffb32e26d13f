/*
 * Holds just a ConstraintLayout rootView, returned from getRoot for ViewBinding, with no child
 * references or factory methods.
 */
package com.rendalor.cn.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludePracticeSyncV9Binding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
