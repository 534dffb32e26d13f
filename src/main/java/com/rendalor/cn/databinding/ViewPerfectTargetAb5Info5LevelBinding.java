/*
 * Binds the view_perfect_target_ab5_info5_level layout: a ConstraintLayout root with nineteen
 * required children. They include four sets sharing the suffixes early, high, middle and new, each
 * an AttributeConstraintLayout, an ImageView and a title and content TextView pair. Either inflate
 * overload inflates the layout and passes the root to bind, which resolves every id, throws naming
 * the first one missing, and otherwise calls the private constructor. A returned binding thus
 * holds nineteen non-null, final child references that stay fixed for its life.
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
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ViewPerfectTargetAb5Info5LevelBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clEarly;

  @NonNull
  public final AttributeConstraintLayout clHigh;

  @NonNull
  public final AttributeConstraintLayout clMiddle;

  @NonNull
  public final AttributeConstraintLayout clNew;

  @NonNull
  public final ImageView ivEarly;

  @NonNull
  public final ImageView ivHigh;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final TextView tvEarlyContent;

  @NonNull
  public final TextView tvEarlyTitle;

  @NonNull
  public final TextView tvHighContent;

  @NonNull
  public final TextView tvHighTitle;

  @NonNull
  public final TextView tvMiddleContent;

  @NonNull
  public final TextView tvMiddleTitle;

  @NonNull
  public final TextView tvNewContent;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Twenty parameters in exactly the order bind passes them. Most neighbours share a type, so
   * swapping two, say tvEarlyContent and tvEarlyTitle, would compile but leave each field pointing
   * at the other's view.
   */
  private ViewPerfectTargetAb5Info5LevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeConstraintLayout clEarly, @NonNull AttributeConstraintLayout clHigh,
      @NonNull AttributeConstraintLayout clMiddle, @NonNull AttributeConstraintLayout clNew,
      @NonNull ImageView ivEarly, @NonNull ImageView ivHigh, @NonNull ImageView ivMiddle,
      @NonNull ImageView ivNew, @NonNull ImageView ivPreStep,
      @NonNull LinearLayout llOptionContainer, @NonNull TextView tvEarlyContent,
      @NonNull TextView tvEarlyTitle, @NonNull TextView tvHighContent,
      @NonNull TextView tvHighTitle, @NonNull TextView tvMiddleContent,
      @NonNull TextView tvMiddleTitle, @NonNull TextView tvNewContent,
      @NonNull TextView tvNewTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clEarly = clEarly;
    this.clHigh = clHigh;
    this.clMiddle = clMiddle;
    this.clNew = clNew;
    this.ivEarly = ivEarly;
    this.ivHigh = ivHigh;
    this.ivMiddle = ivMiddle;
    this.ivNew = ivNew;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvEarlyContent = tvEarlyContent;
    this.tvEarlyTitle = tvEarlyTitle;
    this.tvHighContent = tvHighContent;
    this.tvHighTitle = tvHighTitle;
    this.tvMiddleContent = tvMiddleContent;
    this.tvMiddleTitle = tvMiddleTitle;
    this.tvNewContent = tvNewContent;
    this.tvNewTitle = tvNewTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info5LevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment: the root gets default layout params and the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info5LevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false so the result is the inflated root rather than parent; parent
    // only lends layout params for that container.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info5_level, parent, false);
    // When attachToParent is true, parent must be non-null because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info5LevelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is left either by the return below, with all nineteen views found, or by
    // a break, with id naming the one that was not.
    missingId: {
      id = R.id.cl_early;
      AttributeConstraintLayout clEarly = rootView.findViewById(id);
      if (clEarly == null) {
        break missingId;
      }

      id = R.id.cl_high;
      AttributeConstraintLayout clHigh = rootView.findViewById(id);
      if (clHigh == null) {
        break missingId;
      }

      id = R.id.cl_middle;
      AttributeConstraintLayout clMiddle = rootView.findViewById(id);
      if (clMiddle == null) {
        break missingId;
      }

      id = R.id.cl_new;
      AttributeConstraintLayout clNew = rootView.findViewById(id);
      if (clNew == null) {
        break missingId;
      }

      id = R.id.iv_early;
      ImageView ivEarly = rootView.findViewById(id);
      if (ivEarly == null) {
        break missingId;
      }

      id = R.id.iv_high;
      ImageView ivHigh = rootView.findViewById(id);
      if (ivHigh == null) {
        break missingId;
      }

      id = R.id.iv_middle;
      ImageView ivMiddle = rootView.findViewById(id);
      if (ivMiddle == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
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

      id = R.id.tv_early_content;
      TextView tvEarlyContent = rootView.findViewById(id);
      if (tvEarlyContent == null) {
        break missingId;
      }

      id = R.id.tv_early_title;
      TextView tvEarlyTitle = rootView.findViewById(id);
      if (tvEarlyTitle == null) {
        break missingId;
      }

      id = R.id.tv_high_content;
      TextView tvHighContent = rootView.findViewById(id);
      if (tvHighContent == null) {
        break missingId;
      }

      id = R.id.tv_high_title;
      TextView tvHighTitle = rootView.findViewById(id);
      if (tvHighTitle == null) {
        break missingId;
      }

      id = R.id.tv_middle_content;
      TextView tvMiddleContent = rootView.findViewById(id);
      if (tvMiddleContent == null) {
        break missingId;
      }

      id = R.id.tv_middle_title;
      TextView tvMiddleTitle = rootView.findViewById(id);
      if (tvMiddleTitle == null) {
        break missingId;
      }

      id = R.id.tv_new_content;
      TextView tvNewContent = rootView.findViewById(id);
      if (tvNewContent == null) {
        break missingId;
      }

      // Example: if only tv_new_title is absent, the seventeen lookups before it succeed and this
      // eighteenth one breaks out. tv_title after it is never checked, so the message names
      // tv_new_title alone.
      id = R.id.tv_new_title;
      TextView tvNewTitle = rootView.findViewById(id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires bind's argument to be a ConstraintLayout. Another root type fails
      // here with ClassCastException, and only after all nineteen lookups pass.
      return new ViewPerfectTargetAb5Info5LevelBinding((ConstraintLayout) rootView, clEarly, clHigh,
          clMiddle, clNew, ivEarly, ivHigh, ivMiddle, ivNew, ivPreStep, llOptionContainer,
          tvEarlyContent, tvEarlyTitle, tvHighContent, tvHighTitle, tvMiddleContent, tvMiddleTitle,
          tvNewContent, tvNewTitle, tvTitle);
    }
    // getResourceName turns the integer id into its package:id/entry name, so the exception text
    // names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller catching only resource or
    // inflation exceptions will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
