/*
 * Binds the view_perfect_target_ab5_info2_body_type_current layout, whose twelve required children
 * include three sets sharing the suffixes fat, normal and thin. Each set is an
 * AttributeConstraintLayout, an ImageView and a TextView, alongside ivPreStep, llOptionContainer
 * and tvTitle. bind checks all twelve ids in turn and hands them with the root to the private
 * constructor, and either inflate overload ends in bind. A binding therefore exists only when
 * every child was found.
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

public final class ViewPerfectTargetAb5Info2BodyTypeCurrentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clFat;

  @NonNull
  public final AttributeConstraintLayout clNormal;

  @NonNull
  public final AttributeConstraintLayout clThin;

  @NonNull
  public final ImageView ivFat;

  @NonNull
  public final ImageView ivNormal;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final ImageView ivThin;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final TextView tvFat;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvThin;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument list in bind exactly. Several neighbours share a type,
   * so swapping two, such as tvFat and tvNormal, would still compile but wire the wrong views.
   */
  private ViewPerfectTargetAb5Info2BodyTypeCurrentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeConstraintLayout clFat, @NonNull AttributeConstraintLayout clNormal,
      @NonNull AttributeConstraintLayout clThin, @NonNull ImageView ivFat,
      @NonNull ImageView ivNormal, @NonNull ImageView ivPreStep, @NonNull ImageView ivThin,
      @NonNull LinearLayout llOptionContainer, @NonNull TextView tvFat,
      @NonNull TextView tvNormal, @NonNull TextView tvThin, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clFat = clFat;
    this.clNormal = clNormal;
    this.clThin = clThin;
    this.ivFat = ivFat;
    this.ivNormal = ivNormal;
    this.ivPreStep = ivPreStep;
    this.ivThin = ivThin;
    this.llOptionContainer = llOptionContainer;
    this.tvFat = tvFat;
    this.tvNormal = tvNormal;
    this.tvThin = tvThin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info2BodyTypeCurrentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info2BodyTypeCurrentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the inflated root, not parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info2_body_type_current, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info2BodyTypeCurrentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each of the twelve lookups either succeeds or breaks out here; the return at the end of the
    // block is reached only with all twelve non-null.
    missingId: {
      id = R.id.cl_fat;
      AttributeConstraintLayout clFat = rootView.findViewById(id);
      if (clFat == null) {
        break missingId;
      }

      id = R.id.cl_normal;
      AttributeConstraintLayout clNormal = rootView.findViewById(id);
      if (clNormal == null) {
        break missingId;
      }

      id = R.id.cl_thin;
      AttributeConstraintLayout clThin = rootView.findViewById(id);
      if (clThin == null) {
        break missingId;
      }

      id = R.id.iv_fat;
      ImageView ivFat = rootView.findViewById(id);
      if (ivFat == null) {
        break missingId;
      }

      id = R.id.iv_normal;
      ImageView ivNormal = rootView.findViewById(id);
      if (ivNormal == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView ivPreStep = rootView.findViewById(id);
      if (ivPreStep == null) {
        break missingId;
      }

      // Example of the reporting order: if only iv_thin and tv_title are absent, the six lookups
      // before this one pass and this one breaks out. Only iv_thin is named, and tv_title is never
      // checked.
      id = R.id.iv_thin;
      ImageView ivThin = rootView.findViewById(id);
      if (ivThin == null) {
        break missingId;
      }

      id = R.id.ll_option_container;
      LinearLayout llOptionContainer = rootView.findViewById(id);
      if (llOptionContainer == null) {
        break missingId;
      }

      id = R.id.tv_fat;
      TextView tvFat = rootView.findViewById(id);
      if (tvFat == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      TextView tvNormal = rootView.findViewById(id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_thin;
      TextView tvThin = rootView.findViewById(id);
      if (tvThin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs bind's argument to be a ConstraintLayout. A different root type fails
      // here with ClassCastException after all child lookups have passed.
      return new ViewPerfectTargetAb5Info2BodyTypeCurrentBinding((ConstraintLayout) rootView, clFat,
          clNormal, clThin, ivFat, ivNormal, ivPreStep, ivThin, llOptionContainer, tvFat,
          tvNormal, tvThin, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
