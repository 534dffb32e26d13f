/*
 * Implements ViewBinding for a LinearLayout root; getRoot returns the rootView field with no child
 * views bound.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNotebookRankBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
