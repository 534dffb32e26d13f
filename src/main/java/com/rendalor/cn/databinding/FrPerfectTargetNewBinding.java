/*
 * Maps the fr_perfect_target_new layout onto sixteen required view fields under a FrameLayout
 * root. inflate creates the view tree and passes it to bind, which looks each child up in a fixed
 * order and stops at the first one not found. If every lookup succeeds, bind hands all views to
 * the private constructor, so a binding never exists with an unset field. Otherwise bind throws a
 * NullPointerException naming that view's resource.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CalculationLoadingView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FrPerfectTargetNewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot and getRootLayout both return this same view.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CalculationLoadingView calculationLoadingView;

  @NonNull
  public final ConstraintLayout clExperienced;

  @NonNull
  public final ConstraintLayout clNewHand;

  @NonNull
  public final ImageView ivExperiencedSelect;

  @NonNull
  public final ImageView ivNewHandSelect;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView sdvExperienced;

  @NonNull
  public final SimpleDraweeView sdvNewHand;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvExperienced;

  @NonNull
  public final TextView tvNewHand;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AttributeView viewExperiencedSelect;

  @NonNull
  public final AttributeView viewNewHandSelect;

  /**
   * Only bind calls this, after each argument has been checked for null, so every public field is
   * set once and stays final.
   */
  private FrPerfectTargetNewBinding(@NonNull FrameLayout rootLayout, @NonNull Button btnConfirm,
      @NonNull CalculationLoadingView calculationLoadingView,
      @NonNull ConstraintLayout clExperienced, @NonNull ConstraintLayout clNewHand,
      @NonNull ImageView ivExperiencedSelect, @NonNull ImageView ivNewHandSelect,
      @NonNull RecyclerView recyclerView, @NonNull SimpleDraweeView sdvExperienced,
      @NonNull SimpleDraweeView sdvNewHand, @NonNull TextView tvDifficulty,
      @NonNull TextView tvExperienced, @NonNull TextView tvNewHand, @NonNull TextView tvTarget,
      @NonNull TextView tvTitle, @NonNull AttributeView viewExperiencedSelect,
      @NonNull AttributeView viewNewHandSelect) {
    this.rootLayout = rootLayout;
    this.btnConfirm = btnConfirm;
    this.calculationLoadingView = calculationLoadingView;
    this.clExperienced = clExperienced;
    this.clNewHand = clNewHand;
    this.ivExperiencedSelect = ivExperiencedSelect;
    this.ivNewHandSelect = ivNewHandSelect;
    this.recyclerView = recyclerView;
    this.sdvExperienced = sdvExperienced;
    this.sdvNewHand = sdvNewHand;
    this.tvDifficulty = tvDifficulty;
    this.tvExperienced = tvExperienced;
    this.tvNewHand = tvNewHand;
    this.tvTarget = tvTarget;
    this.tvTitle = tvTitle;
    this.viewExperiencedSelect = viewExperiencedSelect;
    this.viewNewHandSelect = viewNewHandSelect;
  }

  /**
   * Returns the FrameLayout root widened to View, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FrPerfectTargetNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root instead of parent; bind needs
    // that root, and attaching is handled separately below.
    View root = inflater.inflate(R.layout.fr_perfect_target_new, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // bind checks all sixteen children, so inflate throws the same NullPointerException when the
    // layout lacks any of them.
    return bind(root);
  }

  @NonNull
  public static FrPerfectTargetNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any null result breaks out of this labeled block to the throw below, with id still set to
    // the failing lookup; the return inside is reached only when all sixteen views are found.
    missingId: {
      id = R.id.btn_confirm;
      // findViewById searches rootView and its descendants; a view found with an incompatible
      // class makes this assignment throw ClassCastException instead of being reported as missing.
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Order decides which view the error names: with btn_confirm present and this view absent,
      // id holds R.id.calculationLoadingView when the break runs, so the message names it even if
      // later views are also missing.
      id = R.id.calculationLoadingView;
      CalculationLoadingView calculationLoadingView = rootView.findViewById(id);
      if (calculationLoadingView == null) {
        break missingId;
      }

      id = R.id.cl_experienced;
      ConstraintLayout clExperienced = rootView.findViewById(id);
      if (clExperienced == null) {
        break missingId;
      }

      id = R.id.cl_new_hand;
      ConstraintLayout clNewHand = rootView.findViewById(id);
      if (clNewHand == null) {
        break missingId;
      }

      id = R.id.iv_experienced_select;
      ImageView ivExperiencedSelect = rootView.findViewById(id);
      if (ivExperiencedSelect == null) {
        break missingId;
      }

      id = R.id.iv_new_hand_select;
      ImageView ivNewHandSelect = rootView.findViewById(id);
      if (ivNewHandSelect == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sdv_experienced;
      SimpleDraweeView sdvExperienced = rootView.findViewById(id);
      if (sdvExperienced == null) {
        break missingId;
      }

      id = R.id.sdv_new_hand;
      SimpleDraweeView sdvNewHand = rootView.findViewById(id);
      if (sdvNewHand == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = rootView.findViewById(id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_experienced;
      TextView tvExperienced = rootView.findViewById(id);
      if (tvExperienced == null) {
        break missingId;
      }

      id = R.id.tv_new_hand;
      TextView tvNewHand = rootView.findViewById(id);
      if (tvNewHand == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = rootView.findViewById(id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_experienced_select;
      AttributeView viewExperiencedSelect = rootView.findViewById(id);
      if (viewExperiencedSelect == null) {
        break missingId;
      }

      id = R.id.view_new_hand_select;
      AttributeView viewNewHandSelect = rootView.findViewById(id);
      if (viewNewHandSelect == null) {
        break missingId;
      }

      // Requires the view given to bind to be a FrameLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FrPerfectTargetNewBinding((FrameLayout) rootView, btnConfirm,
          calculationLoadingView, clExperienced, clNewHand, ivExperiencedSelect, ivNewHandSelect,
          recyclerView, sdvExperienced, sdvNewHand, tvDifficulty, tvExperienced, tvNewHand, tvTarget,
          tvTitle, viewExperiencedSelect, viewNewHandSelect);
    }
    // getResourceName expands the numeric id to its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
