/*
 * Wraps a ConstraintLayout as a view binding root; getRoot and the typed getRootLayout both return
 * the one rootLayout field, and no child views are bound.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MenuQuestionMoreRightTitleBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
