package com.rendalor.cn.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_daily_audio_detail.xml}.
 */
public final class ActDailyAudioDetailBinding implements ViewBinding {
  private CoordinatorLayout rootLayout;

  /**
   * Returns the same CoordinatorLayout as getRootLayout, typed only as View to meet the
   * ViewBinding contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return this.rootLayout;
  }
}
