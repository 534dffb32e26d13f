/*
 * Exposes a layout whose root is an AttributeTextView through the ViewBinding contract; getRoot
 * returns the rootView field unchanged.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeTextView;

public final class IncludeXmTimelineBinding implements ViewBinding {
  @NonNull
  private AttributeTextView rootView;

  @Override
  @NonNull
  public AttributeTextView getRoot() {
    return rootView;
  }
}
