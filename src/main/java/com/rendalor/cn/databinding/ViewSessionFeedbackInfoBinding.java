/*
 * Exposes an AttributeConstraintLayout root through ViewBinding's getRoot, keeping that narrower
 * widget type so callers need no cast.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewSessionFeedbackInfoBinding implements ViewBinding {
  @NonNull
  private AttributeConstraintLayout rootView;

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

}
