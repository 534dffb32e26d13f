/*
 * Exposes an AttributeConstraintLayout held in rootLayout as the ViewBinding root; getRoot returns
 * that object through getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemCoursesBigBinding implements ViewBinding {
  private AttributeConstraintLayout rootLayout;


  public AttributeConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
