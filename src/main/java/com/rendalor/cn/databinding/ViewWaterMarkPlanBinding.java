/*
 * Wraps the LinearLayout root of a layout for ViewBinding; getRoot returns the instance given at
 * construction, and it binds no child views.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewWaterMarkPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewWaterMarkPlanBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
