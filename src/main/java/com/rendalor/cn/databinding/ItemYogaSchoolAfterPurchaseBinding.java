/*
 * Wraps a LinearLayout root behind the ViewBinding contract; getRoot simply returns whatever the
 * rootView field holds.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemYogaSchoolAfterPurchaseBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
