/*
 * Binds a layout whose root is an AttributeConstraintLayout, returned typed by getRootLayout and
 * as a plain View by getRoot to meet the ViewBinding contract.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FrPlanSessionBinding implements ViewBinding {
  @NonNull
  private AttributeConstraintLayout rootLayout;

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
