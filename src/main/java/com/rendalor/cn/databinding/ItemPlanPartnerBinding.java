/*
 * ViewBinding for a RelativeLayout-rooted layout; getRoot returns the rootView field, and the
 * class holds no child view fields.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPlanPartnerBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
