/*
 * Holds a ConstraintLayout root and exposes it through ViewBinding; getRoot returns the same
 * reference as getRootLayout, seen as a plain View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewPracticeRecommendLoadingBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  public ConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
