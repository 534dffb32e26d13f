/*
 * Implements ViewBinding for a RelativeLayout-rooted item; getRoot returns the rootView field and
 * exposes no child views.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecordActionContentBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
