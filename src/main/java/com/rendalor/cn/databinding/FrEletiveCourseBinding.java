/*
 * Holds a SmartRefreshLayout from the smartrefresh library as its root and returns it from
 * getRoot, satisfying ViewBinding; the constructor is private to the class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FrEletiveCourseBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  private FrEletiveCourseBinding(@NonNull SmartRefreshLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

}
