/*
 * Binds a layout holding two AttributeTextViews, tvNormal and tvSelect, and can also create that
 * layout itself. inflate loads item_trainingcamp_tag, optionally attaches it to a parent, and
 * passes the result to bind. bind looks up both text views and wraps them with the
 * ConstraintLayout root.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ItemTrainingcampTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeTextView tvNormal;

  @NonNull
  public final AttributeTextView tvSelect;

  private ItemTrainingcampTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeTextView tvNormal, @NonNull AttributeTextView tvSelect) {
    this.rootView = rootView;
    this.tvNormal = tvNormal;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachment off lets the inflater build layout params from
    // the parent without adding the view, so attaching stays under this method's control.
    View root = inflater.inflate(R.layout.item_trainingcamp_tag, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // Both creation paths end in bind, so an inflated layout missing tv_normal or tv_select fails
    // the same way as a view bound directly.
    return bind(root);
  }

  @NonNull
  public static ItemTrainingcampTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      AttributeTextView tvNormal = rootView.findViewById(R.id.tv_normal);
      if (tvNormal == null) {
        id = R.id.tv_normal;
        break missingId;
      }
      AttributeTextView tvSelect = rootView.findViewById(R.id.tv_select);
      if (tvSelect == null) {
        id = R.id.tv_select;
        break missingId;
      }
      return new ItemTrainingcampTagBinding((ConstraintLayout) rootView, tvNormal, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
