/*
 * Binds a layout whose root is itself a RecyclerView. bind checks the view for null, casts it
 * once, and stores the same object as both the root and the recyclerView field.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeCommonHorizontalRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemHomeCommonHorizontalRecyclerviewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCommonHorizontalRecyclerviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done, so recyclerView and rootView refer to one object. A root of another
    // type fails here with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ItemHomeCommonHorizontalRecyclerviewBinding((RecyclerView) rootView, recyclerView);
  }
}
