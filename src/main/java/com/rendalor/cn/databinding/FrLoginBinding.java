/*
 * Holds an AttributeConstraintLayout from the app's ui widget package as its root and returns it
 * from getRoot for ViewBinding; the constructor is private to the class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FrLoginBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  private FrLoginBinding(@NonNull AttributeConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

}
