/*
 * Exposes a LinearLayout as the root view that the ViewBinding interface requires, returned by
 * getRoot.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewNowMeditationCopyRightBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
