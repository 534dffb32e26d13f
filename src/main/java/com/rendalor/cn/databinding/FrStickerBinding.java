/*
 * Binds a layout whose root is a RecyclerView, returned typed by getRootLayout and as a plain View
 * by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrStickerBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootLayout;

  @NonNull
  public RecyclerView getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
