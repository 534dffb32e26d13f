/*
 * Implements ViewBinding through a single LinearLayout field returned by getRoot; it defines no
 * bind, inflate or child references.
 */
package com.rendalor.cn.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class IncludeItemMyPracticeDiscardV9Binding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
