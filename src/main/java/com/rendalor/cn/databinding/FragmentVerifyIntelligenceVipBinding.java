/*
 * Implements ViewBinding by returning its single FrameLayout rootView field from getRoot, with no
 * other state or methods.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentVerifyIntelligenceVipBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
