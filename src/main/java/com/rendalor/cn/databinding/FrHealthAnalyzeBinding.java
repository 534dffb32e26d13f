/*
 * Stores a RelativeLayout as its root view and returns it unchanged from getRoot for ViewBinding;
 * construction stays private to the class.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrHealthAnalyzeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FrHealthAnalyzeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
