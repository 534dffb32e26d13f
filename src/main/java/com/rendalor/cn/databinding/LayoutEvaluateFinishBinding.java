/*
 * Binds layout_evaluate_finish, whose AttributeConstraintLayout root contains one required
 * ImageView. inflate creates the tree, optionally adds it to the parent, and passes it to bind,
 * which checks for textView9 before calling the private constructor.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class LayoutEvaluateFinishBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout layout;

  /**
   * An ImageView despite its name; the textView9 element must be an ImageView or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView textView9;

  private LayoutEvaluateFinishBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout layout, @NonNull ImageView textView9) {
    this.rootView = rootView;
    this.layout = layout;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluateFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached, leaving attachment to the flag
    // below.
    View root = inflater.inflate(R.layout.layout_evaluate_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluateFinishBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by name.
    int id;
    missingId: {
      // The root is cast first, so a root that is not an AttributeConstraintLayout fails before
      // textView9 is searched; the same reference serves as both rootView and layout.
      AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

      id = R.id.textView9;
      ImageView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      return new LayoutEvaluateFinishBinding((AttributeConstraintLayout) rootView, layout,
          textView9);
    }
    // id still holds R.id.textView9 here, the only ID this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
