/*
 * ViewBinding whose root is a LinearLayout; getRoot returns the private rootView field, and no
 * child views are bound.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPracticeGroupSubjectBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
