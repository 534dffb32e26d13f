/*
 * Exposes the AttributeLinearLayout held in rootView as the layout root through the ViewBinding
 * getRoot contract, without child references.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeLinearLayout;

public final class DialogClearEndBinding implements ViewBinding {
  @NonNull
  private AttributeLinearLayout rootView;

  @Override
  @NonNull
  public AttributeLinearLayout getRoot() {
    return rootView;
  }

}
