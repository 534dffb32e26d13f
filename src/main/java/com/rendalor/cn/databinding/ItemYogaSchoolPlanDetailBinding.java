/*
 * Implements ViewBinding for a LinearLayout root; getRoot returns the private rootView field as it
 * stands.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemYogaSchoolPlanDetailBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
