/*
 * Implements ViewBinding for a ConstraintLayout root; getRoot delegates to getRootLayout, so both
 * calls return the same rootLayout field object.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 说明：精练_课程列表
 */
public final class ItemPracticeSubjectBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
