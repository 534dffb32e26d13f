package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_custom_ser_que_detail.xml}.
 */
public final class ActCustomSerQueDetailBinding implements ViewBinding {
  private LinearLayout rootLayout;

  /**
   * Returns the same LinearLayout as getRootLayout, typed only as View to meet the ViewBinding
   * contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return this.rootLayout;
  }
}
