/*
 * Keeps a layout's LinearLayout root in a final field and hands it back from getRoot as
 * ViewBinding requires; it binds no child views.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowLevelUpdateShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WindowLevelUpdateShareBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
