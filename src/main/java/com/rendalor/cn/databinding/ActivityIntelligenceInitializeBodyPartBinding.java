/*
 * Binds the body-part setup screen. That screen has four parallel groups for body, leg, lumbar and
 * upper limb, each made of an image, a label and an AttributeView. It also has a toolbar, titles,
 * next and skip controls, and a CalculationLoadingView. inflate builds
 * R.layout.activity_intelligence_initialize_body_part and passes the root to bind. bind resolves
 * all eighteen child views by id in a fixed order and builds the binding only when every one
 * exists. Otherwise it throws, naming the first absent id. All fields are final and set once by
 * the private constructor.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CalculationLoadingView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeView;

public final class ActivityIntelligenceInitializeBodyPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is required like every other child view, so a layout variant without the loading view
   * cannot be bound.
   */
  @NonNull
  public final CalculationLoadingView calculationLoadingView;

  @NonNull
  public final ImageView ivBody;

  @NonNull
  public final ImageView ivLeg;

  @NonNull
  public final ImageView ivLumbar;

  @NonNull
  public final ImageView ivUpperLimb;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvLeg;

  @NonNull
  public final TextView tvLumbar;

  /**
   * The name suggests a TextView, but the declared type is Button. The view with id tv_next must
   * be a Button, or the lookup throws ClassCastException.
   */
  @NonNull
  public final Button tvNext;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpperLimb;

  /**
   * This is the fourth member of the body group, next to ivBody and tvBody. The leg, lumbar and
   * upper-limb groups follow the same pattern.
   */
  @NonNull
  public final AttributeView viewBody;

  @NonNull
  public final AttributeView viewLeg;

  @NonNull
  public final AttributeView viewLumbar;

  @NonNull
  public final AttributeView viewUpperLimb;

  private ActivityIntelligenceInitializeBodyPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalculationLoadingView calculationLoadingView, @NonNull ImageView ivBody,
      @NonNull ImageView ivLeg, @NonNull ImageView ivLumbar, @NonNull ImageView ivUpperLimb,
      @NonNull Toolbar toolbar, @NonNull TextView tvBody, @NonNull TextView tvLeg,
      @NonNull TextView tvLumbar, @NonNull Button tvNext, @NonNull TextView tvSkip,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull TextView tvUpperLimb,
      @NonNull AttributeView viewBody, @NonNull AttributeView viewLeg,
      @NonNull AttributeView viewLumbar, @NonNull AttributeView viewUpperLimb) {
    this.rootView = rootView;
    this.calculationLoadingView = calculationLoadingView;
    this.ivBody = ivBody;
    this.ivLeg = ivLeg;
    this.ivLumbar = ivLumbar;
    this.ivUpperLimb = ivUpperLimb;
    this.toolbar = toolbar;
    this.tvBody = tvBody;
    this.tvLeg = tvLeg;
    this.tvLumbar = tvLumbar;
    this.tvNext = tvNext;
    this.tvSkip = tvSkip;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUpperLimb = tvUpperLimb;
    this.viewBody = viewBody;
    this.viewLeg = viewLeg;
    this.viewLumbar = viewLumbar;
    this.viewUpperLimb = viewUpperLimb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntelligenceInitializeBodyPartBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and with only the layout params defined
    // in the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntelligenceInitializeBodyPartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind needs. A true
    // value would return the parent instead.
    View root = inflater.inflate(R.layout.activity_intelligence_initialize_body_part, parent, false);
    // addView is called on parent, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntelligenceInitializeBodyPartBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // Before each findViewById, the id is written to id. A break out of this block then reports
    // the exact id that failed.
    missingId: {
      // Lookups run in the same order as the constructor parameters. If several views are absent,
      // only the earliest, starting with calculationLoadingView, is named.
      id = R.id.calculationLoadingView;
      CalculationLoadingView calculationLoadingView = rootView.findViewById(id);
      if (calculationLoadingView == null) {
        break missingId;
      }

      id = R.id.iv_body;
      ImageView ivBody = rootView.findViewById(id);
      if (ivBody == null) {
        break missingId;
      }

      id = R.id.iv_leg;
      ImageView ivLeg = rootView.findViewById(id);
      if (ivLeg == null) {
        break missingId;
      }

      id = R.id.iv_lumbar;
      ImageView ivLumbar = rootView.findViewById(id);
      if (ivLumbar == null) {
        break missingId;
      }

      id = R.id.iv_upper_limb;
      ImageView ivUpperLimb = rootView.findViewById(id);
      if (ivUpperLimb == null) {
        break missingId;
      }

      // R.id.toolbar is shared with other screens' bindings. The lookup is scoped to this
      // rootView, so it finds this layout's toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = rootView.findViewById(id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_leg;
      TextView tvLeg = rootView.findViewById(id);
      if (tvLeg == null) {
        break missingId;
      }

      id = R.id.tv_lumbar;
      TextView tvLumbar = rootView.findViewById(id);
      if (tvLumbar == null) {
        break missingId;
      }

      id = R.id.tv_next;
      Button tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upper_limb;
      TextView tvUpperLimb = rootView.findViewById(id);
      if (tvUpperLimb == null) {
        break missingId;
      }

      // The four AttributeView lookups come last. If, for example, only view_lumbar is missing,
      // bind has already resolved fifteen views before it throws.
      id = R.id.view_body;
      AttributeView viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_leg;
      AttributeView viewLeg = rootView.findViewById(id);
      if (viewLeg == null) {
        break missingId;
      }

      id = R.id.view_lumbar;
      AttributeView viewLumbar = rootView.findViewById(id);
      if (viewLumbar == null) {
        break missingId;
      }

      id = R.id.view_upper_limb;
      AttributeView viewUpperLimb = rootView.findViewById(id);
      if (viewUpperLimb == null) {
        break missingId;
      }

      // The root is cast, not found by id. It must be a ConstraintLayout, and it is stored as
      // rootView for getRoot.
      return new ActivityIntelligenceInitializeBodyPartBinding((ConstraintLayout) rootView,
          calculationLoadingView, ivBody, ivLeg, ivLumbar, ivUpperLimb, toolbar, tvBody, tvLeg,
          tvLumbar, tvNext, tvSkip, tvSubTitle, tvTitle, tvUpperLimb, viewBody, viewLeg, viewLumbar,
          viewUpperLimb);
    }
    // The numeric id becomes its full resource name for the message. This needs the id to exist in
    // the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
