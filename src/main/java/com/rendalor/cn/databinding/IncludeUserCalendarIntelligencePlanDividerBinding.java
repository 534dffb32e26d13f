/*
 * Binds a layout by keeping only its root View, which getRoot returns as passed in; no children
 * are looked up and no cast is applied.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeUserCalendarIntelligencePlanDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludeUserCalendarIntelligencePlanDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarIntelligencePlanDividerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is caught here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeUserCalendarIntelligencePlanDividerBinding(rootView);
  }

}
