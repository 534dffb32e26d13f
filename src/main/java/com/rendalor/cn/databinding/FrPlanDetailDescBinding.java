/*
 * Binds a layout whose root is an HTML5WebView, returned typed by getRootLayout and as a plain
 * View by getRoot for ViewBinding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.HTML5WebView;

public final class FrPlanDetailDescBinding implements ViewBinding {
  @NonNull
  private HTML5WebView rootLayout;

  @NonNull
  public HTML5WebView getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
