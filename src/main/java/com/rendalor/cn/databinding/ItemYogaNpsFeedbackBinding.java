/*
 * Binding for a layout whose whole tree is a single AttributeTextView, so it holds no child
 * references. inflate builds the view and then delegates to bind, which only checks for null and
 * casts the root.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ItemYogaNpsFeedbackBinding implements ViewBinding {
  @NonNull
  private final AttributeTextView rootView;

  private ItemYogaNpsFeedbackBinding(@NonNull AttributeTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AttributeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYogaNpsFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards, because inflating
    // with true would return parent rather than the inflated view that bind must receive.
    View root = inflater.inflate(R.layout.item_yoga_nps_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYogaNpsFeedbackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemYogaNpsFeedbackBinding((AttributeTextView) rootView);
  }
}
