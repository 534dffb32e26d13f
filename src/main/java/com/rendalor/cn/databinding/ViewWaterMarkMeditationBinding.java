/*
 * Stores a layout's LinearLayout root and returns it from getRoot as ViewBinding requires; it has
 * no child view fields, and the root stays fixed.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewWaterMarkMeditationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewWaterMarkMeditationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
