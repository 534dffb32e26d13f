package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_bind_phone.xml}.
 */
public final class ActBindPhoneBinding implements ViewBinding {
  private LinearLayout rootLayout;

  /**
   * Returns the same LinearLayout as getRootLayout, typed only as View for ViewBinding.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return this.rootLayout;
  }
}
