package com.rendalor.cn.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_credit.xml}.
 */
public final class ActCreditBinding implements ViewBinding {
  private WebView rootLayout;

  /**
   * Returns the same WebView as getRootLayout, typed only as View for ViewBinding.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public WebView getRootLayout() {
    return this.rootLayout;
  }
}
