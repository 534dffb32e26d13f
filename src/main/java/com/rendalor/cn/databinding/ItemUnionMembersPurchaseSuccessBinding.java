/*
 * Exposes a LinearLayout root through getRoot; no child-view fields, constructor, bind or inflate
 * method are declared.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemUnionMembersPurchaseSuccessBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
