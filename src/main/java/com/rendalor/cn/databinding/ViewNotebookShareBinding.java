/*
 * Implements ViewBinding by returning its private AttributeConstraintLayout root field, narrowing
 * getRoot to that custom layout type.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewNotebookShareBinding implements ViewBinding {
  private AttributeConstraintLayout rootView;

  @Override
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }
}
