/*
 * Exposes a LinearLayout root through ViewBinding. getRoot delegates to getRootLayout, which
 * returns the rootView field with its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPracticeLaterBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }
}
