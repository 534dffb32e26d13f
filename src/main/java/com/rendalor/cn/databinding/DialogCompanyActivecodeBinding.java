/*
 * ViewBinding around a LinearLayout root only: the private constructor stores it, and getRoot
 * returns that same instance every time.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCompanyActivecodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private DialogCompanyActivecodeBinding(@NonNull LinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
