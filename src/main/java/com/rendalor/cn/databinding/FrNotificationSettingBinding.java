/*
 * Uses a ScrollView as the root of this binding and returns it from getRoot, the method
 * ViewBinding needs; the constructor is private.
 */
package com.rendalor.cn.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FrNotificationSettingBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
