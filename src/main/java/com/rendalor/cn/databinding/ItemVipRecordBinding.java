/*
 * Binding for a layout whose root is a RelativeLayout; getRoot returns the stored rootView with
 * that type.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVipRecordBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
