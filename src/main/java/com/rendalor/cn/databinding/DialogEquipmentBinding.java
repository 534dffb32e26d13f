/*
 * Stores the LinearLayout root given to its private constructor and returns it from getRoot; it
 * carries no references to child views.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEquipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private DialogEquipmentBinding(@NonNull LinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
