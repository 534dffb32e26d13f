/*
 * Exposes a FrameLayout root through getRoot, with no child view fields and no bind or inflate
 * method.
 */
package com.rendalor.cn.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemHotTopicMoreBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
