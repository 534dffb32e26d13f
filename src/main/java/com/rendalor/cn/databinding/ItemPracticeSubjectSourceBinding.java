/*
 * Wraps a ConstraintLayout root for ViewBinding; getRoot forwards to getRootLayout, which returns
 * the stored rootLayout field exactly as it is held.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 说明：精练_专题课程
 */
public final class ItemPracticeSubjectSourceBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
