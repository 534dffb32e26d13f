package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_base_webview.xml}.
 */
public final class ActBaseWebviewBinding implements ViewBinding {
  private FrameLayout rootLayout;

  /**
   * Returns the same FrameLayout as getRootLayout, typed only as View for ViewBinding.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return this.rootLayout;
  }
}
