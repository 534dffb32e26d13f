package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_building_intelligence_schedule.xml}.
 */
public final class ActBuildingIntelligenceScheduleBinding implements ViewBinding {
  private CoordinatorLayout rootLayout;

  /**
   * Returns the same CoordinatorLayout as getRootLayout, exposed here just as a View for the
   * ViewBinding interface.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return this.rootLayout;
  }
}
