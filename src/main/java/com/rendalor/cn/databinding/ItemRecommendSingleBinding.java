/*
 * Wraps an already inflated item view with a ConstraintLayout root in typed fields, and instances
 * are built only through bind. bind looks up fifteen required views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Once all fifteen are found, it casts
 * the root and calls the private constructor. The constructor then looks up twelve further views
 * with no null check, so those fields are null whenever the layout lacks their ids. getRoot
 * returns the root passed to bind.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemRecommendSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields from here through tvTag are the ones bind requires; each is non-null once construction
   * succeeds.
   */
  @NonNull
  public final ImageView ivFunction;

  @NonNull
  public final LinearLayout llFunction;

  @NonNull
  public final LinearLayout llSingleOnlinePlay;

  @NonNull
  public final LinearLayout llSinglePlan;

  @NonNull
  public final RelativeLayout rlBg;

  /**
   * Fresco image view; the element with id sdv_single_reccomend must be a SimpleDraweeView, or
   * bind throws ClassCastException on assignment.
   */
  @NonNull
  public final SimpleDraweeView sdvSingleReccomend;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvOnlinePlayTitle;

  @NonNull
  public final TextView tvPlanCount;

  @NonNull
  public final TextView tvPlanPractiseCount;

  @NonNull
  public final TextView tvPlanTitle;

  /**
   * Typed as the project's AttributeTextView, so the element with id tv_practice_circle must be
   * that class or a subclass.
   */
  @NonNull
  public final AttributeTextView tvPracticeCircle;

  @NonNull
  public final TextView tvSingleReccomendName;

  /**
   * Same type requirement as tvPracticeCircle, applied to the element with id tv_tag.
   */
  @NonNull
  public final AttributeTextView tvTag;

  /** The views below are those the newer recommend holder binds; the constructor looks them up. */
  public final TextView tvDisplayTitle;

  /**
   * llChange, ivChange and tvChange are looked up independently, so any one may be null while the
   * others are set.
   */
  public final LinearLayout llChange;

  public final ImageView ivChange;

  public final TextView tvChange;

  /**
   * Looked up by R.id.iv_cover and assigned to a SimpleDraweeView field, so an element with that
   * id of another type throws ClassCastException in the constructor.
   */
  public final SimpleDraweeView ivCover;

  public final RelativeLayout rlVideo;

  public final TextView tvVideoTitle;

  public final TextView tvPracticeTimes;

  public final TextView tvVipCutMessage;

  public final LinearLayout llPlanInfo;

  public final TextView tvSessionCount;

  public final TextView tvDownloads;

  private ItemRecommendSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFunction, @NonNull LinearLayout llFunction,
      @NonNull LinearLayout llSingleOnlinePlay, @NonNull LinearLayout llSinglePlan,
      @NonNull RelativeLayout rlBg, @NonNull SimpleDraweeView sdvSingleReccomend,
      @NonNull TextView tvFunction, @NonNull TextView tvLevel, @NonNull TextView tvOnlinePlayTitle,
      @NonNull TextView tvPlanCount, @NonNull TextView tvPlanPractiseCount,
      @NonNull TextView tvPlanTitle, @NonNull AttributeTextView tvPracticeCircle,
      @NonNull TextView tvSingleReccomendName, @NonNull AttributeTextView tvTag) {
    this.rootView = rootView;
    // Each result is stored as is, null included; these lookups search the whole tree from the
    // root, and for a repeated id the first match found is used.
    this.tvDisplayTitle = rootView.findViewById(R.id.tv_display_title);
    this.llChange = rootView.findViewById(R.id.ll_change);
    this.ivChange = rootView.findViewById(R.id.iv_change);
    this.tvChange = rootView.findViewById(R.id.tv_change);
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.rlVideo = rootView.findViewById(R.id.rl_video);
    this.tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
    this.tvPracticeTimes = rootView.findViewById(R.id.tv_practice_times);
    this.tvVipCutMessage = rootView.findViewById(R.id.tv_vip_cut_message);
    this.llPlanInfo = rootView.findViewById(R.id.ll_plan_info);
    this.tvSessionCount = rootView.findViewById(R.id.tv_session_count);
    this.tvDownloads = rootView.findViewById(R.id.tv_downloads);
    // Required views arrive already checked by bind, so these assignments never store null.
    this.ivFunction = ivFunction;
    this.llFunction = llFunction;
    this.llSingleOnlinePlay = llSingleOnlinePlay;
    this.llSinglePlan = llSinglePlan;
    this.rlBg = rlBg;
    this.sdvSingleReccomend = sdvSingleReccomend;
    this.tvFunction = tvFunction;
    this.tvLevel = tvLevel;
    this.tvOnlinePlayTitle = tvOnlinePlayTitle;
    this.tvPlanCount = tvPlanCount;
    this.tvPlanPractiseCount = tvPlanPractiseCount;
    this.tvPlanTitle = tvPlanTitle;
    this.tvPracticeCircle = tvPracticeCircle;
    this.tvSingleReccomendName = tvSingleReccomendName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendSingleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This order decides which id is reported when several are missing: with tv_level and tv_tag
      // both absent, id still holds tv_level at the break.
      id = R.id.iv_function;
      ImageView ivFunction = rootView.findViewById(id);
      if (ivFunction == null) {
        break missingId;
      }

      id = R.id.ll_function;
      LinearLayout llFunction = rootView.findViewById(id);
      if (llFunction == null) {
        break missingId;
      }

      id = R.id.ll_single_online_play;
      LinearLayout llSingleOnlinePlay = rootView.findViewById(id);
      if (llSingleOnlinePlay == null) {
        break missingId;
      }

      id = R.id.ll_single_plan;
      LinearLayout llSinglePlan = rootView.findViewById(id);
      if (llSinglePlan == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      RelativeLayout rlBg = rootView.findViewById(id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.sdv_single_reccomend;
      SimpleDraweeView sdvSingleReccomend = rootView.findViewById(id);
      if (sdvSingleReccomend == null) {
        break missingId;
      }

      id = R.id.tv_function;
      TextView tvFunction = rootView.findViewById(id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_online_play_title;
      TextView tvOnlinePlayTitle = rootView.findViewById(id);
      if (tvOnlinePlayTitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_count;
      TextView tvPlanCount = rootView.findViewById(id);
      if (tvPlanCount == null) {
        break missingId;
      }

      id = R.id.tv_plan_practise_count;
      TextView tvPlanPractiseCount = rootView.findViewById(id);
      if (tvPlanPractiseCount == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = rootView.findViewById(id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_practice_circle;
      AttributeTextView tvPracticeCircle = rootView.findViewById(id);
      if (tvPracticeCircle == null) {
        break missingId;
      }

      id = R.id.tv_single_reccomend_name;
      TextView tvSingleReccomendName = rootView.findViewById(id);
      if (tvSingleReccomendName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      AttributeTextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all fifteen lookups succeed, so a root of
      // another type with every view present fails with ClassCastException instead of the
      // missing-view error.
      return new ItemRecommendSingleBinding((ConstraintLayout) rootView, ivFunction, llFunction,
          llSingleOnlinePlay, llSinglePlan, rlBg, sdvSingleReccomend, tvFunction, tvLevel,
          tvOnlinePlayTitle, tvPlanCount, tvPlanPractiseCount, tvPlanTitle, tvPracticeCircle,
          tvSingleReccomendName, tvTag);
    }
    // Resolves the numeric id to its package:type/entry name for the message; id always holds the
    // failed lookup here because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
