/*
 * Implements ViewBinding by returning its single LinearLayout rootView field from getRoot, with no
 * other state or methods.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentVerifyIntelligenceNoramlBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
