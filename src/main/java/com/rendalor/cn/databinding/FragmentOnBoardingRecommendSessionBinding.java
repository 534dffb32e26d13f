/*
 * Binds the views of the fragment_on_boarding_recommend_session layout to typed fields, so callers
 * reach them without repeated lookups. inflate creates the layout detached, adds it to a parent if
 * asked, and hands the root to bind. bind looks up eighteen child views by id and builds the
 * binding only when every one is found. The root must be a ConstraintLayout, and all fields are
 * final, so a binding keeps pointing at the views found when it was built.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements ViewBinding so that generic code can reach the inflated layout through getRoot
 * without knowing this concrete type.
 */
public final class FragmentOnBoardingRecommendSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clPlan;

  @NonNull
  public final ConstraintLayout clSession;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlanVip;

  @NonNull
  public final ImageView ivSessionVip;

  @NonNull
  public final LinearLayout llRecommendReason;

  @NonNull
  public final LinearLayout llRecommendReasonContainer;

  @NonNull
  public final SimpleDraweeView sdvPlanCover;

  @NonNull
  public final SimpleDraweeView sdvSessionCover;

  @NonNull
  public final TextView tvPlanSubtitle;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final AttributeTextView tvPracticeLater;

  @NonNull
  public final TextView tvSessionSubtitle;

  @NonNull
  public final TextView tvSessionTitle;

  @NonNull
  public final AttributeTextView tvStartNow;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor itself only stores the references and performs no checks.
   */
  private FragmentOnBoardingRecommendSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout clPlan, @NonNull ConstraintLayout clSession,
      @NonNull ImageView ivClose, @NonNull ImageView ivPlanVip, @NonNull ImageView ivSessionVip,
      @NonNull LinearLayout llRecommendReason, @NonNull LinearLayout llRecommendReasonContainer,
      @NonNull SimpleDraweeView sdvPlanCover, @NonNull SimpleDraweeView sdvSessionCover,
      @NonNull TextView tvPlanSubtitle, @NonNull TextView tvPlanTitle,
      @NonNull AttributeTextView tvPracticeLater, @NonNull TextView tvSessionSubtitle,
      @NonNull TextView tvSessionTitle, @NonNull AttributeTextView tvStartNow,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clPlan = clPlan;
    this.clSession = clSession;
    this.ivClose = ivClose;
    this.ivPlanVip = ivPlanVip;
    this.ivSessionVip = ivSessionVip;
    this.llRecommendReason = llRecommendReason;
    this.llRecommendReasonContainer = llRecommendReasonContainer;
    this.sdvPlanCover = sdvPlanCover;
    this.sdvSessionCover = sdvSessionCover;
    this.tvPlanSubtitle = tvPlanSubtitle;
    this.tvPlanTitle = tvPlanTitle;
    this.tvPracticeLater = tvPracticeLater;
    this.tvSessionSubtitle = tvSessionSubtitle;
    this.tvSessionTitle = tvSessionTitle;
    this.tvStartNow = tvStartNow;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingRecommendSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_on_boarding_recommend_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingRecommendSessionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every missing view one shared exit: a break skips the return and
    // falls through to the exception after the block.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // For example, if barrier and cl_plan are found but cl_session is not, id equals
      // R.id.cl_session when the block exits, and the message names that view.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cl_plan;
      ConstraintLayout clPlan = rootView.findViewById(id);
      if (clPlan == null) {
        break missingId;
      }

      id = R.id.cl_session;
      ConstraintLayout clSession = rootView.findViewById(id);
      if (clSession == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_plan_vip;
      ImageView ivPlanVip = rootView.findViewById(id);
      if (ivPlanVip == null) {
        break missingId;
      }

      id = R.id.iv_session_vip;
      ImageView ivSessionVip = rootView.findViewById(id);
      if (ivSessionVip == null) {
        break missingId;
      }

      id = R.id.ll_recommend_reason;
      LinearLayout llRecommendReason = rootView.findViewById(id);
      if (llRecommendReason == null) {
        break missingId;
      }

      id = R.id.ll_recommend_reason_container;
      LinearLayout llRecommendReasonContainer = rootView.findViewById(id);
      if (llRecommendReasonContainer == null) {
        break missingId;
      }

      id = R.id.sdv_plan_cover;
      SimpleDraweeView sdvPlanCover = rootView.findViewById(id);
      if (sdvPlanCover == null) {
        break missingId;
      }

      id = R.id.sdv_session_cover;
      SimpleDraweeView sdvSessionCover = rootView.findViewById(id);
      if (sdvSessionCover == null) {
        break missingId;
      }

      id = R.id.tv_plan_subtitle;
      TextView tvPlanSubtitle = rootView.findViewById(id);
      if (tvPlanSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = rootView.findViewById(id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_practice_later;
      AttributeTextView tvPracticeLater = rootView.findViewById(id);
      if (tvPracticeLater == null) {
        break missingId;
      }

      id = R.id.tv_session_subtitle;
      TextView tvSessionSubtitle = rootView.findViewById(id);
      if (tvSessionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_session_title;
      TextView tvSessionTitle = rootView.findViewById(id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_now;
      AttributeTextView tvStartNow = rootView.findViewById(id);
      if (tvStartNow == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The cast throws
      // ClassCastException if the root is some other view type.
      return new FragmentOnBoardingRecommendSessionBinding((ConstraintLayout) rootView, barrier,
          clPlan, clSession, ivClose, ivPlanVip, ivSessionVip, llRecommendReason,
          llRecommendReasonContainer, sdvPlanCover, sdvSessionCover, tvPlanSubtitle, tvPlanTitle,
          tvPracticeLater, tvSessionSubtitle, tvSessionTitle, tvStartNow, tvTips, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. Only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence surfaces here at bind time, not later as a null field in calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
