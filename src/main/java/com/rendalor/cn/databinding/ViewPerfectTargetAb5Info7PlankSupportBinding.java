/*
 * Binds the plank-support layout's eight required views to final fields, so screen code can use
 * them without calling findViewById again. inflate builds the tree from
 * R.layout.view_perfect_target_ab5_info7_plank_support, optionally adds it to a parent, and then
 * delegates to bind. bind checks each ID in turn and constructs the object only when all of them
 * resolve. Both entry points therefore produce an instance whose fields are all non-null, or they
 * throw before any instance exists.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewPerfectTargetAb5Info7PlankSupportBinding implements ViewBinding {
  /**
   * The root is kept private; outside code reaches it through getRootLayout or getRoot, which both
   * return this same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPracticeTime;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final LinearLayout llOptionContainer;

  /**
   * The four option fields are all AttributeTextView. bind finds them in the order 30_60,
   * almost_impossible, more_than_60 and then within_30, and that order decides which missing
   * option is reported first.
   */
  @NonNull
  public final AttributeTextView tvOption30_60;

  @NonNull
  public final AttributeTextView tvOptionAlmostImpossible;

  @NonNull
  public final AttributeTextView tvOptionMoreThan60;

  @NonNull
  public final AttributeTextView tvOptionWithin30;

  @NonNull
  public final TextView tvTitle;

  private ViewPerfectTargetAb5Info7PlankSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPracticeTime, @NonNull ImageView ivPreStep,
      @NonNull LinearLayout llOptionContainer, @NonNull AttributeTextView tvOption30_60,
      @NonNull AttributeTextView tvOptionAlmostImpossible,
      @NonNull AttributeTextView tvOptionMoreThan60, @NonNull AttributeTextView tvOptionWithin30,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPracticeTime = ivPracticeTime;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvOption30_60 = tvOption30_60;
    this.tvOptionAlmostImpossible = tvOptionAlmostImpossible;
    this.tvOptionMoreThan60 = tvOptionMoreThan60;
    this.tvOptionWithin30 = tvOptionWithin30;
    this.tvTitle = tvTitle;
  }

  /**
   * Gives callers the root with its ConstraintLayout type; getRoot returns the same object typed
   * as View.
   */
  public ConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ViewPerfectTargetAb5Info7PlankSupportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment, so root-level layout params from the XML
    // are dropped and the caller must place the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info7PlankSupportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that adding the view stays under this method's
    // control; the parent still supplies layout params to the inflated root.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info7_plank_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info7PlankSupportBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the ID that failed. For
    // example, a layout without tv_option_within_30 passes the first six lookups and breaks on the
    // seventh with id set to that ID.
    missingId: {
      id = R.id.iv_practice_time;
      ImageView ivPracticeTime = rootView.findViewById(id);
      if (ivPracticeTime == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView ivPreStep = rootView.findViewById(id);
      if (ivPreStep == null) {
        break missingId;
      }

      id = R.id.ll_option_container;
      LinearLayout llOptionContainer = rootView.findViewById(id);
      if (llOptionContainer == null) {
        break missingId;
      }

      id = R.id.tv_option_30_60;
      AttributeTextView tvOption30_60 = rootView.findViewById(id);
      if (tvOption30_60 == null) {
        break missingId;
      }

      id = R.id.tv_option_almost_impossible;
      AttributeTextView tvOptionAlmostImpossible = rootView.findViewById(id);
      if (tvOptionAlmostImpossible == null) {
        break missingId;
      }

      id = R.id.tv_option_more_than_60;
      AttributeTextView tvOptionMoreThan60 = rootView.findViewById(id);
      if (tvOptionMoreThan60 == null) {
        break missingId;
      }

      id = R.id.tv_option_within_30;
      AttributeTextView tvOptionWithin30 = rootView.findViewById(id);
      if (tvOptionWithin30 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown even when every child was found.
      return new ViewPerfectTargetAb5Info7PlankSupportBinding((ConstraintLayout) rootView,
          ivPracticeTime, ivPreStep, llOptionContainer, tvOption30_60, tvOptionAlmostImpossible,
          tvOptionMoreThan60, tvOptionWithin30, tvTitle);
    }
    // Reached only through a break. The numeric ID is converted to its resource name so the
    // exception text identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
