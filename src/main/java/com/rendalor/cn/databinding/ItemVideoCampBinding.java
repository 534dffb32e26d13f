/*
 * Uses an AttributeConstraintLayout from the ui.widget package as its root, stored in rootLayout;
 * getRoot returns it as a View by calling getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemVideoCampBinding implements ViewBinding {
  @NonNull
  private AttributeConstraintLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
