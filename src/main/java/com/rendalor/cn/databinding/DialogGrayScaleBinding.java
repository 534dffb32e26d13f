/*
 * Holds a RelativeLayout root as its sole view reference, set once in the private constructor and
 * read back by getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogGrayScaleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  private DialogGrayScaleBinding(@NonNull RelativeLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

}
