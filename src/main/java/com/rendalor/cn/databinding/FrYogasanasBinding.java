/*
 * Exposes this layout's root view through ViewBinding by returning the FrameLayout held in its
 * only field.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrYogasanasBinding implements ViewBinding {
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

}
