package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_crop.xml}.
 */
public final class ActCropBinding implements ViewBinding {
  private RelativeLayout rootLayout;

  /**
   * Returns the same RelativeLayout as getRootLayout, typed only as View for ViewBinding.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return this.rootLayout;
  }
}
