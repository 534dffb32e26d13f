/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout; getRoot hands back the stored
 * rootView field and nothing else.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPinnedBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
