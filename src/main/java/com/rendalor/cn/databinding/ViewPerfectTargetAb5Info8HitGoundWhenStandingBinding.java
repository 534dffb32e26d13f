/*
 * Turns the hit-gound-when-standing layout into a typed holder with seven non-null view fields.
 * inflate builds the tree from R.layout.view_perfect_target_ab5_info8_hit_gound_when_standing,
 * adds it to a parent only when asked, and passes the root to bind. bind looks up every required
 * ID and calls the private constructor only after all of them are found, so a partly filled
 * instance cannot exist. The three option fields, finger, fingertip and palm, are plain references
 * to views inside the tree, and the holder keeps no other state.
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

public final class ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding implements ViewBinding {
  /**
   * The private root is the object bind received, stored after the cast to ConstraintLayout.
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
  public final AttributeTextView tvOptionFinger;

  @NonNull
  public final AttributeTextView tvOptionFingertip;

  @NonNull
  public final AttributeTextView tvOptionPalm;

  @NonNull
  public final TextView tvTitle;

  private ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView ivPracticeTime,
      @NonNull ImageView ivPreStep, @NonNull LinearLayout llOptionContainer,
      @NonNull AttributeTextView tvOptionFinger, @NonNull AttributeTextView tvOptionFingertip,
      @NonNull AttributeTextView tvOptionPalm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPracticeTime = ivPracticeTime;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvOptionFinger = tvOptionFinger;
    this.tvOptionFingertip = tvOptionFingertip;
    this.tvOptionPalm = tvOptionPalm;
    this.tvTitle = tvTitle;
  }

  /**
   * Typed accessor for the root; getRoot delegates here and returns the result as a View.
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
  public static ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment, so the caller must add the returned
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the inflater uses parent only to create layout params
    // for the root; the actual add to parent happens in the next step when attachToParent is set.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info8_hit_gound_when_standing,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding bind(
      @NonNull View rootView) {
    int id;
    // Each block writes its ID into id and breaks if findViewById returns null, so the shared
    // error path below reports exactly the first ID that failed. For example, if tv_option_palm is
    // missing, id holds that ID when control leaves the block.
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

      id = R.id.tv_option_finger;
      AttributeTextView tvOptionFinger = rootView.findViewById(id);
      if (tvOptionFinger == null) {
        break missingId;
      }

      id = R.id.tv_option_fingertip;
      AttributeTextView tvOptionFingertip = rootView.findViewById(id);
      if (tvOptionFingertip == null) {
        break missingId;
      }

      id = R.id.tv_option_palm;
      AttributeTextView tvOptionPalm = rootView.findViewById(id);
      if (tvOptionPalm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // at this point.
      return new ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding(
          (ConstraintLayout) rootView, ivPracticeTime, ivPreStep, llOptionContainer, tvOptionFinger,
          tvOptionFingertip, tvOptionPalm, tvTitle);
    }
    // The integer ID is mapped to its full resource name before the exception is built, so the
    // message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
