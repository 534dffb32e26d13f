package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.ViewPager.SafetyViewPager;

/**
 * A view binding class for the layout file {@code act_deepness_reprot.xml}.
 */
public final class ActDeepnessReprotBinding implements ViewBinding {
  private SafetyViewPager rootLayout;

  /**
   * Returns the same SafetyViewPager as getRootLayout, typed only as View to meet the ViewBinding
   * contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public SafetyViewPager getRootLayout() {
    return this.rootLayout;
  }
}
