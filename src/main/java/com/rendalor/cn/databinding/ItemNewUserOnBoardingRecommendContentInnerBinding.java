/*
 * Implements ViewBinding over an AttributeTextView root; getRoot returns the rootView field as is,
 * with no inflate or bind here.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeTextView;

public final class ItemNewUserOnBoardingRecommendContentInnerBinding implements ViewBinding {
  @NonNull
  private AttributeTextView rootView;

  @Override
  @NonNull
  public AttributeTextView getRoot() {
    return rootView;
  }
}
