/*
 * Exposes a FrameLayout root under ViewBinding, where getRoot returns the reference from
 * getRootLayout typed as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPointsRewardBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  public FrameLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
