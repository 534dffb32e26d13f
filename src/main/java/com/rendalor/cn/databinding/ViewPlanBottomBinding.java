/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns whatever getRootLayout holds,
 * widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPlanBottomBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  public LinearLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
