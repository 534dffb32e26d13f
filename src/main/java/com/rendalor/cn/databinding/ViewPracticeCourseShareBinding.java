/*
 * Holds an AttributeConstraintLayout root for the ViewBinding contract; getRoot returns the same
 * reference that getRootLayout gives, widened to View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewPracticeCourseShareBinding implements ViewBinding {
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
