/*
 * Exposes a RecyclerView as the root through getRoot; no child views, bind or inflate are
 * declared.
 */
package com.rendalor.cn.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemHotCityBinding implements ViewBinding {
  private RecyclerView rootView;

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }
}
