/*
 * Stores a layout's LinearLayout root in a final field and returns it from getRoot, meeting the
 * ViewBinding contract; it exposes no child views at all.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartRefreshWhiteHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewSmartRefreshWhiteHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
