/*
 * Holds typed references to six required children of the
 * view_perfect_target_ab5_info14_pleasure_relax layout and to its ConstraintLayout root. Both
 * inflate overloads end in bind. bind looks each child up by id and either builds the binding or
 * throws naming the first absent view, so a returned instance never carries a null field.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewPerfectTargetAb5Info14PleasureRelaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOptionContainer;

  @NonNull
  public final ImageView ivPerfectBody;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final AttributeTextView tvOptionNo;

  @NonNull
  public final AttributeTextView tvOptionYes;

  @NonNull
  public final TextView tvTitle;

  private ViewPerfectTargetAb5Info14PleasureRelaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOptionContainer, @NonNull ImageView ivPerfectBody,
      @NonNull ImageView ivPreStep, @NonNull AttributeTextView tvOptionNo,
      @NonNull AttributeTextView tvOptionYes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clOptionContainer = clOptionContainer;
    this.ivPerfectBody = ivPerfectBody;
    this.ivPreStep = ivPreStep;
    this.tvOptionNo = tvOptionNo;
    this.tvOptionYes = tvOptionYes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info14PleasureRelaxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info14PleasureRelaxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with true would return the parent rather than the
    // new root. parent is still passed so the root gets layout params suited to that container.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info14_pleasure_relax, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info14PleasureRelaxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id still set to the missing view's id; only a full
    // set of views reaches the return.
    missingId: {
      id = R.id.cl_option_container;
      ConstraintLayout clOptionContainer = rootView.findViewById(id);
      if (clOptionContainer == null) {
        break missingId;
      }

      id = R.id.iv_perfect_body;
      ImageView ivPerfectBody = rootView.findViewById(id);
      if (ivPerfectBody == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView ivPreStep = rootView.findViewById(id);
      if (ivPreStep == null) {
        break missingId;
      }

      id = R.id.tv_option_no;
      AttributeTextView tvOptionNo = rootView.findViewById(id);
      if (tvOptionNo == null) {
        break missingId;
      }

      id = R.id.tv_option_yes;
      AttributeTextView tvOptionYes = rootView.findViewById(id);
      if (tvOptionYes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout, and it runs only after
      // all six lookups succeed.
      return new ViewPerfectTargetAb5Info14PleasureRelaxBinding((ConstraintLayout) rootView,
          clOptionContainer, ivPerfectBody, ivPreStep, tvOptionNo, tvOptionYes, tvTitle);
    }
    // Example: if only tv_option_yes is absent, four lookups pass and id equals
    // R.id.tv_option_yes. The message then ends with a name of the form package:id/tv_option_yes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
