/*
 * Implements ViewBinding by returning its single AttributeConstraintLayout rootView field from
 * getRoot, which is typed to that class, with no other state or methods.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FragmentUserCalendarSelectRemindTimeSpecialBinding implements ViewBinding {
  private AttributeConstraintLayout rootView;

  @Override
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }
}
