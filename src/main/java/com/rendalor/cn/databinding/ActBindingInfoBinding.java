package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_binding_info.xml}.
 */
public final class ActBindingInfoBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  /**
   * Returns the same ConstraintLayout as getRootLayout, typed only as View to meet the ViewBinding
   * contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return this.rootLayout;
  }
}
