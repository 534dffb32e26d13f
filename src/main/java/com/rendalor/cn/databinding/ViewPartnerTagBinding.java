/*
 * Exposes a TextView as the root view that the ViewBinding interface requires, through getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ViewPartnerTagBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
