/*
 * ViewBinding whose whole layout is a single TextView root; getRoot returns the rootView field,
 * and there are no child views to bind.
 */
package com.rendalor.cn.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPopupMenuBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
