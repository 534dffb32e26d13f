/*
 * Wraps a root view that is itself a GrowthValueView. bind rejects a null root with a
 * NullPointerException, casts the root, and stores it as both rootView and growthValueView. No
 * child lookups are made.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.GrowthValueView;

public final class MenuGrowthValueViewBinding implements ViewBinding {
  @NonNull
  private final GrowthValueView rootView;

  @NonNull
  public final GrowthValueView growthValueView;

  private MenuGrowthValueViewBinding(@NonNull GrowthValueView rootView,
      @NonNull GrowthValueView growthValueView) {
    this.rootView = rootView;
    this.growthValueView = growthValueView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public GrowthValueView getRootView() {
    return rootView;
  }

  @NonNull
  public static MenuGrowthValueViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view bound, so both fields point to this one object. Any other root
    // type throws ClassCastException here.
    GrowthValueView growthValueView = (GrowthValueView) rootView;

    return new MenuGrowthValueViewBinding((GrowthValueView) rootView, growthValueView);
  }
}
