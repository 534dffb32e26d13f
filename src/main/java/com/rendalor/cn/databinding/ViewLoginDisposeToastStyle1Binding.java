/*
 * Implements ViewBinding by returning its private LinearLayout root field, typed as LinearLayout
 * instead of View.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewLoginDisposeToastStyle1Binding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
