/*
 * Exposes this layout's root view through ViewBinding, with getRoot returning the LinearLayout
 * held in its only field.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrUserScheduleAllSessionBinding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
