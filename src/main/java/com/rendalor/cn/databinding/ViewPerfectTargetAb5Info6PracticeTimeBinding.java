/*
 * Wraps the practice-time layout so callers reach its views through typed final fields instead of
 * repeated lookups. Callers either call inflate, which builds the tree from
 * R.layout.view_perfect_target_ab5_info6_practice_time and passes it to bind, or call bind on a
 * tree they already hold. bind resolves every required child by ID before it calls the private
 * constructor, so each public field is set once and never reassigned. A layout that lacks any of
 * the seven IDs fails at bind time instead of leaving a null field behind.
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

public final class ViewPerfectTargetAb5Info6PracticeTimeBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; getRoot hands out the same object, but only as a plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPracticeTime;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final AttributeTextView tvOption20_30;

  @NonNull
  public final AttributeTextView tvOption30_50;

  @NonNull
  public final AttributeTextView tvOptionMoreThan50;

  @NonNull
  public final TextView tvTitle;

  private ViewPerfectTargetAb5Info6PracticeTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPracticeTime, @NonNull ImageView ivPreStep,
      @NonNull LinearLayout llOptionContainer, @NonNull AttributeTextView tvOption20_30,
      @NonNull AttributeTextView tvOption30_50, @NonNull AttributeTextView tvOptionMoreThan50,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPracticeTime = ivPracticeTime;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvOption20_30 = tvOption20_30;
    this.tvOption30_50 = tvOption30_50;
    this.tvOptionMoreThan50 = tvOptionMoreThan50;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root with its ConstraintLayout type, which getRoot widens away.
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
  public static ViewPerfectTargetAb5Info6PracticeTimeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root element's layout params, and the view stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info6PracticeTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params from parent without adding it. The add is done separately just below, so bind sees
    // the same tree whether or not the view was attached.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info6_practice_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info6PracticeTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labelled block leaves
    // id naming the first missing view. For example, if tv_option_30_50 is absent, the first four
    // lookups pass and the fifth breaks with id set to that ID.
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

      id = R.id.tv_option_20_30;
      AttributeTextView tvOption20_30 = rootView.findViewById(id);
      if (tvOption20_30 == null) {
        break missingId;
      }

      id = R.id.tv_option_30_50;
      AttributeTextView tvOption30_50 = rootView.findViewById(id);
      if (tvOption30_50 == null) {
        break missingId;
      }

      id = R.id.tv_option_more_than_50;
      AttributeTextView tvOptionMoreThan50 = rootView.findViewById(id);
      if (tvOptionMoreThan50 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after every ID was found.
      return new ViewPerfectTargetAb5Info6PracticeTimeBinding((ConstraintLayout) rootView,
          ivPracticeTime, ivPreStep, llOptionContainer, tvOption20_30, tvOption30_50,
          tvOptionMoreThan50, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
