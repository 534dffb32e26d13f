/*
 * Exposes a ConstraintLayout root through ViewBinding. getRoot delegates to getRootLayout, which
 * returns the rootView field as its concrete type.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentPracticeCompleteShareBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
