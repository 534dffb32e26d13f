/*
 * Exposes this layout's root view through ViewBinding, with getRoot returning the
 * SmartRefreshLayout held in its single field.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FrVipCenterBinding implements ViewBinding {
  private SmartRefreshLayout rootLayout;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootLayout;
  }

}
