/*
 * Meets the ViewBinding contract by returning the CoordinatorLayout held in its private rootView
 * field from getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTrainingPlanReportBinding implements ViewBinding {
  private CoordinatorLayout rootView;

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
