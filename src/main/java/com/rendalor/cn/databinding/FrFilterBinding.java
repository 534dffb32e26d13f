/*
 * Takes a RecyclerView as the whole root of the binding and returns it from getRoot; the
 * constructor is private to the class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrFilterBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FrFilterBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

}
