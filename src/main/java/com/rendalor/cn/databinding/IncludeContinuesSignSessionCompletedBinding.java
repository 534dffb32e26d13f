/*
 * Exposes a GradationScrollView held in rootLayout as the ViewBinding root; getRoot returns that
 * same object through getRootLayout, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.GradationScrollView;

public final class IncludeContinuesSignSessionCompletedBinding implements ViewBinding {
  private GradationScrollView rootLayout;


  public GradationScrollView getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
