/*
 * Implements ViewBinding with a FrameLayout rootView as its sole field, returned by getRoot, and
 * binds no child views.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class IncludeKolAndSourceControlBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
