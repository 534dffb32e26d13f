/*
 * Wraps an already inflated item view with a LinearLayout root in typed fields, and instances are
 * built only through bind. bind looks up nineteen required views in a fixed order, among them
 * covers, practice circles and description texts for the left, mid and right positions. It throws
 * a NullPointerException naming the first id it cannot find. With all found, it casts the root and
 * calls the private constructor, which looks up nineteen more views with no null check, so those
 * fields may be null. getRoot returns the root given to bind.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemRecommendTwoThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields from here through tvTwoThreeRightDesc are those bind requires, so each is non-null in
   * any constructed binding.
   */
  @NonNull
  public final ImageView ivFunction;

  @NonNull
  public final LinearLayout llFunction;

  /**
   * Left, mid and right containers are checked in that order, after ivFunction and llFunction; if
   * ll_two_three_mid is the first absent id, the error names it even when later views are also
   * absent.
   */
  @NonNull
  public final LinearLayout llTwoThreeLeft;

  @NonNull
  public final LinearLayout llTwoThreeMid;

  @NonNull
  public final LinearLayout llTwoThreeRight;

  /**
   * Fresco image views, one per position; each element must be a SimpleDraweeView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView sdvTwoThreeLeftReccomend;

  @NonNull
  public final SimpleDraweeView sdvTwoThreeMidReccomend;

  @NonNull
  public final SimpleDraweeView sdvTwoThreeRightReccomend;

  @NonNull
  public final TextView tvFunction;

  /**
   * Typed as the project's AttributeTextView; the elements with ids tv_practice_circle_left,
   * _middle and _right must be that class or a subclass.
   */
  @NonNull
  public final AttributeTextView tvPracticeCircleLeft;

  @NonNull
  public final AttributeTextView tvPracticeCircleMiddle;

  @NonNull
  public final AttributeTextView tvPracticeCircleRight;

  /**
   * The three tvTopicTwoThree desc views and the three tvTwoThree desc views are separate views
   * with separate ids, and bind requires all six.
   */
  @NonNull
  public final TextView tvTopicTwoThreeLeftDesc;

  @NonNull
  public final TextView tvTopicTwoThreeMidDesc;

  @NonNull
  public final TextView tvTopicTwoThreeRightDesc;

  @NonNull
  public final TextView tvTwoThreeLeftDesc;

  @NonNull
  public final TextView tvTwoThreeMidDesc;

  /**
   * Checked in bind between the mid and right descriptions, so it is reported before
   * tv_two_three_right_desc when both are absent.
   */
  @NonNull
  public final TextView tvTwoThreeReccomendName;

  @NonNull
  public final TextView tvTwoThreeRightDesc;

  /** The views below are those the newer recommend holder binds; the constructor looks them up. */
  public final TextView tvDisplayTitle;

  /**
   * llChange, ivChange and tvChange are separate lookups, so any mix of them may be null.
   */
  public final LinearLayout llChange;

  public final ImageView ivChange;

  public final TextView tvChange;

  /**
   * Each position has five views: a container, a cover, and content, practice and title texts,
   * each found by its own id. The left set is distinct from llTwoThreeLeft and may be null while
   * that required view exists.
   */
  public final RelativeLayout rlLeft;

  /**
   * Assigned to a SimpleDraweeView field, so an element with id iv_left_cover of another type
   * throws ClassCastException in the constructor rather than leaving null.
   */
  public final SimpleDraweeView ivLeftCover;

  public final TextView tvLeftContent;

  public final TextView tvLeftPractice;

  public final TextView tvLeftTitle;

  /**
   * Middle set, following the same rules as the left set, with ids rl_middle through
   * tv_middle_title.
   */
  public final RelativeLayout rlMiddle;

  public final SimpleDraweeView ivMiddleCover;

  public final TextView tvMiddleContent;

  public final TextView tvMiddlePractice;

  public final TextView tvMiddleTitle;

  /**
   * Right set, following the same rules, with ids rl_right through tv_right_title.
   */
  public final RelativeLayout rlRight;

  public final SimpleDraweeView ivRightCover;

  public final TextView tvRightContent;

  public final TextView tvRightPractice;

  public final TextView tvRightTitle;

  private ItemRecommendTwoThreeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFunction, @NonNull LinearLayout llFunction,
      @NonNull LinearLayout llTwoThreeLeft, @NonNull LinearLayout llTwoThreeMid,
      @NonNull LinearLayout llTwoThreeRight, @NonNull SimpleDraweeView sdvTwoThreeLeftReccomend,
      @NonNull SimpleDraweeView sdvTwoThreeMidReccomend,
      @NonNull SimpleDraweeView sdvTwoThreeRightReccomend, @NonNull TextView tvFunction,
      @NonNull AttributeTextView tvPracticeCircleLeft,
      @NonNull AttributeTextView tvPracticeCircleMiddle,
      @NonNull AttributeTextView tvPracticeCircleRight, @NonNull TextView tvTopicTwoThreeLeftDesc,
      @NonNull TextView tvTopicTwoThreeMidDesc, @NonNull TextView tvTopicTwoThreeRightDesc,
      @NonNull TextView tvTwoThreeLeftDesc, @NonNull TextView tvTwoThreeMidDesc,
      @NonNull TextView tvTwoThreeReccomendName, @NonNull TextView tvTwoThreeRightDesc) {
    this.rootView = rootView;
    // Each lookup stores its result as is, null included; for an id that occurs more than once in
    // the tree, the first match found is used.
    this.tvDisplayTitle = rootView.findViewById(R.id.tv_display_title);
    this.llChange = rootView.findViewById(R.id.ll_change);
    this.ivChange = rootView.findViewById(R.id.iv_change);
    this.tvChange = rootView.findViewById(R.id.tv_change);
    this.rlLeft = rootView.findViewById(R.id.rl_left);
    this.ivLeftCover = rootView.findViewById(R.id.iv_left_cover);
    this.tvLeftContent = rootView.findViewById(R.id.tv_left_content);
    this.tvLeftPractice = rootView.findViewById(R.id.tv_left_practice);
    this.tvLeftTitle = rootView.findViewById(R.id.tv_left_title);
    this.rlMiddle = rootView.findViewById(R.id.rl_middle);
    this.ivMiddleCover = rootView.findViewById(R.id.iv_middle_cover);
    this.tvMiddleContent = rootView.findViewById(R.id.tv_middle_content);
    this.tvMiddlePractice = rootView.findViewById(R.id.tv_middle_practice);
    this.tvMiddleTitle = rootView.findViewById(R.id.tv_middle_title);
    this.rlRight = rootView.findViewById(R.id.rl_right);
    this.ivRightCover = rootView.findViewById(R.id.iv_right_cover);
    this.tvRightContent = rootView.findViewById(R.id.tv_right_content);
    this.tvRightPractice = rootView.findViewById(R.id.tv_right_practice);
    this.tvRightTitle = rootView.findViewById(R.id.tv_right_title);
    // Required views come from bind already checked, so these assignments store no null.
    this.ivFunction = ivFunction;
    this.llFunction = llFunction;
    this.llTwoThreeLeft = llTwoThreeLeft;
    this.llTwoThreeMid = llTwoThreeMid;
    this.llTwoThreeRight = llTwoThreeRight;
    this.sdvTwoThreeLeftReccomend = sdvTwoThreeLeftReccomend;
    this.sdvTwoThreeMidReccomend = sdvTwoThreeMidReccomend;
    this.sdvTwoThreeRightReccomend = sdvTwoThreeRightReccomend;
    this.tvFunction = tvFunction;
    this.tvPracticeCircleLeft = tvPracticeCircleLeft;
    this.tvPracticeCircleMiddle = tvPracticeCircleMiddle;
    this.tvPracticeCircleRight = tvPracticeCircleRight;
    this.tvTopicTwoThreeLeftDesc = tvTopicTwoThreeLeftDesc;
    this.tvTopicTwoThreeMidDesc = tvTopicTwoThreeMidDesc;
    this.tvTopicTwoThreeRightDesc = tvTopicTwoThreeRightDesc;
    this.tvTwoThreeLeftDesc = tvTwoThreeLeftDesc;
    this.tvTwoThreeMidDesc = tvTwoThreeMidDesc;
    this.tvTwoThreeReccomendName = tvTwoThreeReccomendName;
    this.tvTwoThreeRightDesc = tvTwoThreeRightDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendTwoThreeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This order fixes which id is reported when several views are missing: the first failing
      // check leaves its id in id and breaks out at once.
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

      id = R.id.ll_two_three_left;
      LinearLayout llTwoThreeLeft = rootView.findViewById(id);
      if (llTwoThreeLeft == null) {
        break missingId;
      }

      id = R.id.ll_two_three_mid;
      LinearLayout llTwoThreeMid = rootView.findViewById(id);
      if (llTwoThreeMid == null) {
        break missingId;
      }

      id = R.id.ll_two_three_right;
      LinearLayout llTwoThreeRight = rootView.findViewById(id);
      if (llTwoThreeRight == null) {
        break missingId;
      }

      id = R.id.sdv_two_three_left_reccomend;
      SimpleDraweeView sdvTwoThreeLeftReccomend = rootView.findViewById(id);
      if (sdvTwoThreeLeftReccomend == null) {
        break missingId;
      }

      id = R.id.sdv_two_three_mid_reccomend;
      SimpleDraweeView sdvTwoThreeMidReccomend = rootView.findViewById(id);
      if (sdvTwoThreeMidReccomend == null) {
        break missingId;
      }

      id = R.id.sdv_two_three_right_reccomend;
      SimpleDraweeView sdvTwoThreeRightReccomend = rootView.findViewById(id);
      if (sdvTwoThreeRightReccomend == null) {
        break missingId;
      }

      id = R.id.tv_function;
      TextView tvFunction = rootView.findViewById(id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tv_practice_circle_left;
      AttributeTextView tvPracticeCircleLeft = rootView.findViewById(id);
      if (tvPracticeCircleLeft == null) {
        break missingId;
      }

      id = R.id.tv_practice_circle_middle;
      AttributeTextView tvPracticeCircleMiddle = rootView.findViewById(id);
      if (tvPracticeCircleMiddle == null) {
        break missingId;
      }

      id = R.id.tv_practice_circle_right;
      AttributeTextView tvPracticeCircleRight = rootView.findViewById(id);
      if (tvPracticeCircleRight == null) {
        break missingId;
      }

      id = R.id.tv_topic_two_three_left_desc;
      TextView tvTopicTwoThreeLeftDesc = rootView.findViewById(id);
      if (tvTopicTwoThreeLeftDesc == null) {
        break missingId;
      }

      id = R.id.tv_topic_two_three_mid_desc;
      TextView tvTopicTwoThreeMidDesc = rootView.findViewById(id);
      if (tvTopicTwoThreeMidDesc == null) {
        break missingId;
      }

      id = R.id.tv_topic_two_three_right_desc;
      TextView tvTopicTwoThreeRightDesc = rootView.findViewById(id);
      if (tvTopicTwoThreeRightDesc == null) {
        break missingId;
      }

      id = R.id.tv_two_three_left_desc;
      TextView tvTwoThreeLeftDesc = rootView.findViewById(id);
      if (tvTwoThreeLeftDesc == null) {
        break missingId;
      }

      id = R.id.tv_two_three_mid_desc;
      TextView tvTwoThreeMidDesc = rootView.findViewById(id);
      if (tvTwoThreeMidDesc == null) {
        break missingId;
      }

      id = R.id.tv_two_three_reccomend_name;
      TextView tvTwoThreeReccomendName = rootView.findViewById(id);
      if (tvTwoThreeReccomendName == null) {
        break missingId;
      }

      id = R.id.tv_two_three_right_desc;
      TextView tvTwoThreeRightDesc = rootView.findViewById(id);
      if (tvTwoThreeRightDesc == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all nineteen checks pass, so a root of another type
      // with every view present throws ClassCastException, not the missing-view error.
      return new ItemRecommendTwoThreeBinding((LinearLayout) rootView, ivFunction, llFunction,
          llTwoThreeLeft, llTwoThreeMid, llTwoThreeRight, sdvTwoThreeLeftReccomend,
          sdvTwoThreeMidReccomend, sdvTwoThreeRightReccomend, tvFunction, tvPracticeCircleLeft,
          tvPracticeCircleMiddle, tvPracticeCircleRight, tvTopicTwoThreeLeftDesc,
          tvTopicTwoThreeMidDesc, tvTopicTwoThreeRightDesc, tvTwoThreeLeftDesc, tvTwoThreeMidDesc,
          tvTwoThreeReccomendName, tvTwoThreeRightDesc);
    }
    // Converts the numeric id into its package:type/entry name for the message; every break
    // follows an assignment to id, so the message names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
