/*
 * Binding whose root is the app's CardView widget; getRoot returns the rootView field, and no
 * child views are exposed.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.cardView.CardView;

public final class ItemHealthCenterCurveCardBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
