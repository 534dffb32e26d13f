/*
 * Binds a layout whose root is a RelativeLayout, returned typed by getRootLayout and as a plain
 * View by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrPrivacySettingBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
