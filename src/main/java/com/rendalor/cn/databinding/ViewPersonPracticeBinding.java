/*
 * Holds an AttributeConstraintLayout root and exposes it through ViewBinding, with getRoot
 * returning the same reference widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewPersonPracticeBinding implements ViewBinding {
  @NonNull
  private AttributeConstraintLayout rootView;

  public AttributeConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
}
