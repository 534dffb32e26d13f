/*
 * Keeps a LinearLayout root for ViewBinding and returns it from getRoot; the field is final, and
 * the layout's child views are not exposed.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewUserPracticeDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewUserPracticeDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
