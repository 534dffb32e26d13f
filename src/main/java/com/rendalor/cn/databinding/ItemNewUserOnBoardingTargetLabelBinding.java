/*
 * Implements ViewBinding over an AttributeTextView root; getRoot returns the rootView field
 * unchanged, and no inflate or bind is offered.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeTextView;

public final class ItemNewUserOnBoardingTargetLabelBinding implements ViewBinding {
  @NonNull
  private AttributeTextView rootView;

  @Override
  @NonNull
  public AttributeTextView getRoot() {
    return rootView;
  }
}
