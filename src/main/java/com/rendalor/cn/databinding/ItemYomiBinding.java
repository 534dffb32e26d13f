/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot returns the private rootView field
 * directly.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemYomiBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
