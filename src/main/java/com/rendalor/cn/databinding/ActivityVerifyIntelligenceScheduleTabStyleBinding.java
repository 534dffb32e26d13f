package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 验证智能课程安排
 */
public final class ActivityVerifyIntelligenceScheduleTabStyleBinding implements ViewBinding {
  /**
   * The root field is never assigned here, so getRoot returns null despite the non-null
   * annotation.
   */
  @NonNull
  private FrameLayout rootLayout;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }
}
