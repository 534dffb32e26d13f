/*
 * The RecyclerView itself is the root here, stored by the private constructor and returned by
 * getRoot; no other views are referenced.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogMyMiddleBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootLayout;

  private DialogMyMiddleBinding(@NonNull RecyclerView rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootLayout;
  }

}
