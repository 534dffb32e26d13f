/*
 * Implements ViewBinding with an AttributeLinearLayout root as the only field, returned from
 * getRoot; no child views are bound.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class IncludeItemMyPartnerBinding implements ViewBinding {
  private AttributeLinearLayout rootView;

  @Override
  public AttributeLinearLayout getRoot() {
    return rootView;
  }
}
