package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_action_detail.xml}.
 */
public final class ActActionDetailBinding implements ViewBinding {
  private ScrollView rootLayout;

  /**
   * Returns the same ScrollView as getRootLayout, typed only as View for ViewBinding.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ScrollView getRootLayout() {
    return this.rootLayout;
  }
}
