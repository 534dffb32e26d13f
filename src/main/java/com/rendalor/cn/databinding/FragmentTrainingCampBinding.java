/*
 * Implements ViewBinding by returning its single ConstraintLayout rootView field from getRoot,
 * with no other state or methods.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTrainingCampBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
