/*
 * Root is a CornerConstraintLayout kept in rootLayout; getRootLayout returns it with that type,
 * and getRoot returns it as a View by calling getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.CornerConstraintLayout;

public final class ItemVipCardInfoNewBinding implements ViewBinding {
  @NonNull
  private CornerConstraintLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public CornerConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
