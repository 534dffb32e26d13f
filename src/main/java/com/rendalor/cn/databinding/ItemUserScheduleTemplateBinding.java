/*
 * Holds a RelativeLayout in rootLayout; getRootLayout returns it with that type, and getRoot
 * returns the same object as a View by delegation.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemUserScheduleTemplateBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }
}
