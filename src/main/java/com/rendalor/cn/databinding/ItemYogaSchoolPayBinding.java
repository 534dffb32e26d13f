/*
 * Exposes a LinearLayout root through ViewBinding, with getRoot returning the rootView field
 * unchanged.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemYogaSchoolPayBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
