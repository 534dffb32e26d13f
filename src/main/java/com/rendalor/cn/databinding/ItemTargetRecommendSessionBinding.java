/*
 * Exposes the app's CardView field rootLayout as the ViewBinding root; getRoot forwards to
 * getRootLayout, so both return one reference.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.cardView.CardView;

public final class ItemTargetRecommendSessionBinding implements ViewBinding {
  private CardView rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public CardView getRootLayout() {
    return rootLayout;
  }
}
