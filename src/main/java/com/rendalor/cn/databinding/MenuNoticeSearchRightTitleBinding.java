/*
 * Implements ViewBinding for a ConstraintLayout root. getRoot calls getRootLayout, which returns
 * the rootLayout field, so the untyped and typed roots are one object.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MenuNoticeSearchRightTitleBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
