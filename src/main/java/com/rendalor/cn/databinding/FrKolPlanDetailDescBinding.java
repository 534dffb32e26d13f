/*
 * Uses a RecyclerView as the entire binding root and returns it from getRoot, as ViewBinding
 * requires; the constructor is private to the class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrKolPlanDetailDescBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FrKolPlanDetailDescBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

}
