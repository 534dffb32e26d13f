/*
 * Uses a RecyclerView itself as the binding root and returns it from getRoot, meeting ViewBinding;
 * only this class can call the constructor.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrElectivePlanDetailListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FrElectivePlanDetailListBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

}
