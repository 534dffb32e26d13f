/*
 * Keeps an AttributeRelativeLayout root in a final field set by the private constructor; getRoot
 * returns it, and nothing else is bound.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeRelativeLayout;

public final class DialogHorizontalPickerBinding implements ViewBinding {
  @NonNull
  private final AttributeRelativeLayout rootLayout;

  private DialogHorizontalPickerBinding(@NonNull AttributeRelativeLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public AttributeRelativeLayout getRoot() {
    return rootLayout;
  }

}
