/*
 * Keeps the LinearLayout root of a layout and hands it back from getRoot as ViewBinding requires;
 * it binds no children and never reassigns the root.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewSmartRefreshHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
