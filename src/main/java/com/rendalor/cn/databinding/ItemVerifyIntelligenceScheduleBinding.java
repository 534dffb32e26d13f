/*
 * Root is the project's own CardView class from the widget.cardView package, stored in rootLayout
 * and returned by getRootLayout, which getRoot calls.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.cardView.CardView;

public final class ItemVerifyIntelligenceScheduleBinding implements ViewBinding {
  @NonNull
  private CardView rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public CardView getRootLayout() {
    return rootLayout;
  }
}
