/*
 * Binds the view_perfect_target_ab5_info13_perfect_body layout, keeping its ConstraintLayout root
 * and six children: a ConstraintLayout option container, two ImageViews, two AttributeTextViews
 * and a TextView. The one-argument inflate passes a null parent and no attachment to the
 * three-argument inflate, which inflates the layout and calls bind on the root. bind looks up each
 * child by ID in order and builds the binding only if all six are found; otherwise it throws a
 * NullPointerException naming the first missing ID. The fields are final and set once, in the
 * private constructor.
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

public final class ViewPerfectTargetAb5Info13PerfectBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout optionContainer;

  @NonNull
  public final ImageView perfectBodyImage;

  @NonNull
  public final ImageView preStepImage;

  @NonNull
  public final AttributeTextView noOptionText;

  @NonNull
  public final AttributeTextView yesOptionText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind calls it only after every argument has been found non-null.
   */
  private ViewPerfectTargetAb5Info13PerfectBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout optionContainer, @NonNull ImageView perfectBodyImage,
      @NonNull ImageView preStepImage, @NonNull AttributeTextView noOptionText,
      @NonNull AttributeTextView yesOptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.perfectBodyImage = perfectBodyImage;
    this.preStepImage = preStepImage;
    this.noOptionText = noOptionText;
    this.yesOptionText = yesOptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info13PerfectBodyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info13PerfectBodyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, while a non-null parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info13_perfect_body, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info13PerfectBodyBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this block with id set to the ID just tried. For example, if
    // tv_option_no is missing, the three earlier lookups have succeeded and R.id.tv_option_no is
    // reported.
    missingId: {
      id = R.id.cl_option_container;
      ConstraintLayout optionContainer = rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.iv_perfect_body;
      ImageView perfectBodyImage = rootView.findViewById(id);
      if (perfectBodyImage == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView preStepImage = rootView.findViewById(id);
      if (preStepImage == null) {
        break missingId;
      }

      id = R.id.tv_option_no;
      AttributeTextView noOptionText = rootView.findViewById(id);
      if (noOptionText == null) {
        break missingId;
      }

      id = R.id.tv_option_yes;
      AttributeTextView yesOptionText = rootView.findViewById(id);
      if (yesOptionText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ViewPerfectTargetAb5Info13PerfectBodyBinding((ConstraintLayout) rootView,
          optionContainer, perfectBodyImage, preStepImage, noOptionText, yesOptionText, titleText);
    }
    // The resource name of the failing ID is put into the exception message so the missing view
    // can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
