/*
 * Binds the view_perfect_target_ab5_info4_practice_site layout: a ConstraintLayout root and
 * seventeen required children. Among them are four AttributeTextView labels whose suffixes body,
 * leg, lumbar and upper limb recur in four viewLine and four viewPoint AttributeView fields. bind
 * resolves the seventeen ids in a fixed order and passes them to the private constructor, so a
 * binding exists only when all were found. Both inflate overloads finish by calling bind, and the
 * public final fields let callers reach each view directly.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ViewPerfectTargetAb5Info4PracticeSiteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBodyBg;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final AttributeTextView tvBody;

  @NonNull
  public final AttributeTextView tvLeg;

  @NonNull
  public final AttributeTextView tvLumbar;

  @NonNull
  public final Button tvNextStep;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AttributeTextView tvUpperLimb;

  @NonNull
  public final AttributeView viewLineBody;

  @NonNull
  public final AttributeView viewLineLeg;

  @NonNull
  public final AttributeView viewLineLumbar;

  @NonNull
  public final AttributeView viewLineUpperLimb;

  @NonNull
  public final AttributeView viewPointBody;

  @NonNull
  public final AttributeView viewPointLeg;

  @NonNull
  public final AttributeView viewPointLumbar;

  @NonNull
  public final AttributeView viewPointUpperLimb;

  /**
   * Arguments arrive in the same order as the lookups in bind. Many neighbours share AttributeView
   * or AttributeTextView, so reordering them here would still compile yet assign views to the
   * wrong fields.
   */
  private ViewPerfectTargetAb5Info4PracticeSiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBodyBg, @NonNull ImageView ivPreStep,
      @NonNull LinearLayout llOptionContainer, @NonNull AttributeTextView tvBody,
      @NonNull AttributeTextView tvLeg, @NonNull AttributeTextView tvLumbar,
      @NonNull Button tvNextStep, @NonNull TextView tvTitle, @NonNull AttributeTextView tvUpperLimb,
      @NonNull AttributeView viewLineBody, @NonNull AttributeView viewLineLeg,
      @NonNull AttributeView viewLineLumbar, @NonNull AttributeView viewLineUpperLimb,
      @NonNull AttributeView viewPointBody, @NonNull AttributeView viewPointLeg,
      @NonNull AttributeView viewPointLumbar, @NonNull AttributeView viewPointUpperLimb) {
    this.rootView = rootView;
    this.ivBodyBg = ivBodyBg;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvBody = tvBody;
    this.tvLeg = tvLeg;
    this.tvLumbar = tvLumbar;
    this.tvNextStep = tvNextStep;
    this.tvTitle = tvTitle;
    this.tvUpperLimb = tvUpperLimb;
    this.viewLineBody = viewLineBody;
    this.viewLineLeg = viewLineLeg;
    this.viewLineLumbar = viewLineLumbar;
    this.viewLineUpperLimb = viewLineUpperLimb;
    this.viewPointBody = viewPointBody;
    this.viewPointLeg = viewPointLeg;
    this.viewPointLumbar = viewPointLumbar;
    this.viewPointUpperLimb = viewPointUpperLimb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info4PracticeSiteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives default layout params and is not attached; the
    // caller adds it wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info4PracticeSiteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with true it would return parent instead of the layout
    // root. parent is still passed so the layout params fit that container.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info4_practice_site, parent, false);
    // attachToParent set to true with a null parent would fail at addView, so callers asking to
    // attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info4PracticeSiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null; id then still holds that view's id, which the code after the
    // block turns into a name.
    missingId: {
      id = R.id.iv_body_bg;
      ImageView ivBodyBg = rootView.findViewById(id);
      if (ivBodyBg == null) {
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

      id = R.id.tv_body;
      AttributeTextView tvBody = rootView.findViewById(id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_leg;
      AttributeTextView tvLeg = rootView.findViewById(id);
      if (tvLeg == null) {
        break missingId;
      }

      id = R.id.tv_lumbar;
      AttributeTextView tvLumbar = rootView.findViewById(id);
      if (tvLumbar == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      // Assignment casts the found view to Button despite the tv prefix, so a tv_next_step of
      // another type throws ClassCastException here instead of being reported missing.
      Button tvNextStep = rootView.findViewById(id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upper_limb;
      AttributeTextView tvUpperLimb = rootView.findViewById(id);
      if (tvUpperLimb == null) {
        break missingId;
      }

      id = R.id.view_line_body;
      AttributeView viewLineBody = rootView.findViewById(id);
      if (viewLineBody == null) {
        break missingId;
      }

      id = R.id.view_line_leg;
      AttributeView viewLineLeg = rootView.findViewById(id);
      if (viewLineLeg == null) {
        break missingId;
      }

      id = R.id.view_line_lumbar;
      AttributeView viewLineLumbar = rootView.findViewById(id);
      if (viewLineLumbar == null) {
        break missingId;
      }

      id = R.id.view_line_upper_limb;
      AttributeView viewLineUpperLimb = rootView.findViewById(id);
      if (viewLineUpperLimb == null) {
        break missingId;
      }

      id = R.id.view_point_body;
      AttributeView viewPointBody = rootView.findViewById(id);
      if (viewPointBody == null) {
        break missingId;
      }

      id = R.id.view_point_leg;
      AttributeView viewPointLeg = rootView.findViewById(id);
      if (viewPointLeg == null) {
        break missingId;
      }

      id = R.id.view_point_lumbar;
      AttributeView viewPointLumbar = rootView.findViewById(id);
      if (viewPointLumbar == null) {
        break missingId;
      }

      // Example: when every lookup passes except this seventeenth and last one, id equals
      // R.id.view_point_upper_limb and the exception names view_point_upper_limb. When
      // view_line_leg, the eleventh, is also absent, only view_line_leg is named.
      id = R.id.view_point_upper_limb;
      AttributeView viewPointUpperLimb = rootView.findViewById(id);
      if (viewPointUpperLimb == null) {
        break missingId;
      }

      // Reached only with all seventeen children non-null; the root cast still needs bind's
      // argument to be a ConstraintLayout.
      return new ViewPerfectTargetAb5Info4PracticeSiteBinding((ConstraintLayout) rootView, ivBodyBg,
          ivPreStep, llOptionContainer, tvBody, tvLeg, tvLumbar, tvNextStep, tvTitle, tvUpperLimb,
          viewLineBody, viewLineLeg, viewLineLumbar, viewLineUpperLimb, viewPointBody, viewPointLeg,
          viewPointLumbar, viewPointUpperLimb);
    }
    // getResourceName gives the full name in package:type/entry form, for instance ending in
    // id/view_point_body, which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
