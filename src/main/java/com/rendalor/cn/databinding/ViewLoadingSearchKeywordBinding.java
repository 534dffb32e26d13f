package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a loading layout whose root is a FrameLayout, returned by getRoot.
 */
public final class ViewLoadingSearchKeywordBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
