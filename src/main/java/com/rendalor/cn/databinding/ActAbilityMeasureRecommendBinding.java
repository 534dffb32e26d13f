package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_ability_measure_recommend.xml}.
 */
public final class ActAbilityMeasureRecommendBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  /**
   * Returns the same ConstraintLayout as getRootLayout, exposed here just as a View for the
   * ViewBinding interface.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return this.rootLayout;
  }
}
