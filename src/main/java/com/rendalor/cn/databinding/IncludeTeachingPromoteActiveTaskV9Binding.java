/*
 * Maps a ConstraintLayout-rooted layout onto 37 typed child references: six ConstraintLayout
 * Groups, image views, a progress bar, two Fresco drawee views and many plain or AttributeTextView
 * labels. Callers pass an already inflated root to bind, which looks up every child by resource ID
 * in a fixed order inside one labeled block. The first absent ID ends the block and is turned into
 * a NullPointerException naming that resource. When all are found, the private constructor stores
 * them in final fields, and getRoot hands back the same root object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Instances come only from bind, since the constructor is private; each public field refers to a
 * view in the tree passed to bind, so a kept binding holds that whole tree in memory.
 */
public final class IncludeTeachingPromoteActiveTaskV9Binding implements ViewBinding {
  /**
   * The exact object given to bind, cast to ConstraintLayout; getRootLayout returns it and getRoot
   * returns it again as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Group is a ConstraintLayout helper that applies visibility and elevation changes to the views
   * it references, so one call on any of these six Group fields shows or hides a whole set of
   * views together.
   */
  public final Group groupHasGetGift;

  public final Group groupNotGetGift;

  public final Group groupProgress0;

  public final Group groupProgress100;

  public final Group groupProgressingDoneOdd;

  public final Group groupProgressingNotDone;

  /**
   * Plain ImageView found under iv_gift_shadow; like every field here it is final and set once by
   * the constructor.
   */
  public final ImageView ivGiftShadow;

  public final ImageView ivTrainingHasComplete;

  public final ProgressBar pbTask;

  /**
   * Fresco SimpleDraweeView, which loads an image when callers give it a URI; bind checks only
   * that the view exists and has this type.
   */
  public final SimpleDraweeView sdvCover;

  public final SimpleDraweeView sdvGift;

  public final TextView tvHasGetGiftEncourage;

  /**
   * AttributeTextView is a custom widget from com.rendalor.ui.widget; the assignment in bind casts
   * the found view to it, so a view of another class under this ID fails with ClassCastException
   * rather than the missing-view error.
   */
  public final AttributeTextView tvPracticeOrGetGift;

  /**
   * Seven TextViews whose IDs share the tv_progress_0_ prefix; bind looks them up one after
   * another and passes them in that same order to the constructor.
   */
  public final TextView tvProgress0Day;

  public final TextView tvProgress0GiftName;

  public final TextView tvProgress0Price;

  public final TextView tvProgress0RmbUnit;

  public final TextView tvProgress0TargetNum;

  public final TextView tvProgress0ThisWeekTraining;

  public final TextView tvProgress0WinValue;

  /**
   * The tv_progress_100_ views; the third of them is an AttributeTextView, so the layout must
   * declare that class under its ID.
   */
  public final TextView tvProgress100CompleteThisWeekTraining;

  public final TextView tvProgress100GoToGetGift;

  public final AttributeTextView tvProgress100ValidThisWeek;

  public final TextView tvProgressTask;

  /**
   * Four text views under IDs beginning tv_progressing_done_, taken by the constructor in
   * alphabetical order of ID, matching bind.
   */
  public final TextView tvProgressingDoneEven;

  public final TextView tvProgressingDoneOddGift;

  public final TextView tvProgressingDoneOddGiftPost;

  public final TextView tvProgressingDoneOddGiftPre;

  public final TextView tvProgressingNotDoneGift;

  public final TextView tvProgressingNotDoneGiftPre;

  public final TextView tvProgressingNotDoneRemainDay;

  public final TextView tvProgressingNotDoneRemainDayPre;

  public final TextView tvProgressingTop;

  /**
   * Three TextViews whose IDs start with tv_this_week_has_training, found in that order and stored
   * as separate fields.
   */
  public final TextView tvThisWeekHasTraining;

  public final TextView tvThisWeekHasTrainingDay;

  public final TextView tvThisWeekHasTrainingNum;

  /**
   * Last field and last lookup in bind; an AttributeTextView, so the same type rule as
   * tvPracticeOrGetGift applies.
   */
  public final AttributeTextView tvTrainingHasComplete;


  /**
   * Takes the root plus 37 views positionally, in the same order bind finds them; because most
   * parameters share the TextView type, swapping two arguments still compiles and binds the wrong
   * label, so the parameter list and the call in bind must stay aligned.
   */
  private IncludeTeachingPromoteActiveTaskV9Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull Group groupHasGetGift, @NonNull Group groupNotGetGift, @NonNull Group groupProgress0,
      @NonNull Group groupProgress100, @NonNull Group groupProgressingDoneOdd,
      @NonNull Group groupProgressingNotDone, @NonNull ImageView ivGiftShadow,
      @NonNull ImageView ivTrainingHasComplete, @NonNull ProgressBar pbTask,
      @NonNull SimpleDraweeView sdvCover, @NonNull SimpleDraweeView sdvGift,
      @NonNull TextView tvHasGetGiftEncourage, @NonNull AttributeTextView tvPracticeOrGetGift,
      @NonNull TextView tvProgress0Day, @NonNull TextView tvProgress0GiftName,
      @NonNull TextView tvProgress0Price, @NonNull TextView tvProgress0RmbUnit,
      @NonNull TextView tvProgress0TargetNum, @NonNull TextView tvProgress0ThisWeekTraining,
      @NonNull TextView tvProgress0WinValue,
      @NonNull TextView tvProgress100CompleteThisWeekTraining,
      @NonNull TextView tvProgress100GoToGetGift,
      @NonNull AttributeTextView tvProgress100ValidThisWeek, @NonNull TextView tvProgressTask,
      @NonNull TextView tvProgressingDoneEven, @NonNull TextView tvProgressingDoneOddGift,
      @NonNull TextView tvProgressingDoneOddGiftPost,
      @NonNull TextView tvProgressingDoneOddGiftPre, @NonNull TextView tvProgressingNotDoneGift,
      @NonNull TextView tvProgressingNotDoneGiftPre,
      @NonNull TextView tvProgressingNotDoneRemainDay,
      @NonNull TextView tvProgressingNotDoneRemainDayPre, @NonNull TextView tvProgressingTop,
      @NonNull TextView tvThisWeekHasTraining, @NonNull TextView tvThisWeekHasTrainingDay,
      @NonNull TextView tvThisWeekHasTrainingNum,
      @NonNull AttributeTextView tvTrainingHasComplete) {
    this.rootLayout = rootLayout;
    this.groupHasGetGift = groupHasGetGift;
    this.groupNotGetGift = groupNotGetGift;
    this.groupProgress0 = groupProgress0;
    this.groupProgress100 = groupProgress100;
    this.groupProgressingDoneOdd = groupProgressingDoneOdd;
    this.groupProgressingNotDone = groupProgressingNotDone;
    this.ivGiftShadow = ivGiftShadow;
    this.ivTrainingHasComplete = ivTrainingHasComplete;
    this.pbTask = pbTask;
    this.sdvCover = sdvCover;
    this.sdvGift = sdvGift;
    this.tvHasGetGiftEncourage = tvHasGetGiftEncourage;
    this.tvPracticeOrGetGift = tvPracticeOrGetGift;
    this.tvProgress0Day = tvProgress0Day;
    this.tvProgress0GiftName = tvProgress0GiftName;
    this.tvProgress0Price = tvProgress0Price;
    this.tvProgress0RmbUnit = tvProgress0RmbUnit;
    this.tvProgress0TargetNum = tvProgress0TargetNum;
    this.tvProgress0ThisWeekTraining = tvProgress0ThisWeekTraining;
    this.tvProgress0WinValue = tvProgress0WinValue;
    this.tvProgress100CompleteThisWeekTraining = tvProgress100CompleteThisWeekTraining;
    this.tvProgress100GoToGetGift = tvProgress100GoToGetGift;
    this.tvProgress100ValidThisWeek = tvProgress100ValidThisWeek;
    this.tvProgressTask = tvProgressTask;
    this.tvProgressingDoneEven = tvProgressingDoneEven;
    this.tvProgressingDoneOddGift = tvProgressingDoneOddGift;
    this.tvProgressingDoneOddGiftPost = tvProgressingDoneOddGiftPost;
    this.tvProgressingDoneOddGiftPre = tvProgressingDoneOddGiftPre;
    this.tvProgressingNotDoneGift = tvProgressingNotDoneGift;
    this.tvProgressingNotDoneGiftPre = tvProgressingNotDoneGiftPre;
    this.tvProgressingNotDoneRemainDay = tvProgressingNotDoneRemainDay;
    this.tvProgressingNotDoneRemainDayPre = tvProgressingNotDoneRemainDayPre;
    this.tvProgressingTop = tvProgressingTop;
    this.tvThisWeekHasTraining = tvThisWeekHasTraining;
    this.tvThisWeekHasTrainingDay = tvThisWeekHasTrainingDay;
    this.tvThisWeekHasTrainingNum = tvThisWeekHasTrainingNum;
    this.tvTrainingHasComplete = tvTrainingHasComplete;
  }

  /**
   * Satisfies ViewBinding by returning the root from getRootLayout, widened to View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  /**
   * Returns the ConstraintLayout root with its concrete type, for callers that need
   * layout-specific methods.
   */
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Expects the root of an inflated instance of the matching layout, whose root must be a
   * ConstraintLayout. Each lookup runs findViewById on rootView, which searches the root and its
   * descendants, so the views may sit at any depth. Nothing is cached: every call repeats all 37
   * searches and returns a fresh binding.
   */
  @NonNull
  public static IncludeTeachingPromoteActiveTaskV9Binding bind(@NonNull View rootView) {
    // Shared between the lookups and the failure path: each step writes its ID here before
    // searching, so after an early exit it names the view that was not found.
    int id;
    // Breaking out of this labeled block skips the return at its end and drops straight to the
    // exception. Lookups run in alphabetical order of their ID names and stop at the first miss,
    // so if both group_not_get_gift and pb_task are absent, only group_not_get_gift is reported.
    missingId: {
      // First check: a root with none of these children fails here, naming group_has_get_gift.
      id = R.id.group_has_get_gift;
      Group groupHasGetGift = rootView.findViewById(id);
      if (groupHasGetGift == null) {
        break missingId;
      }

      id = R.id.group_not_get_gift;
      Group groupNotGetGift = rootView.findViewById(id);
      if (groupNotGetGift == null) {
        break missingId;
      }

      id = R.id.group_progress_0;
      Group groupProgress0 = rootView.findViewById(id);
      if (groupProgress0 == null) {
        break missingId;
      }

      id = R.id.group_progress_100;
      Group groupProgress100 = rootView.findViewById(id);
      if (groupProgress100 == null) {
        break missingId;
      }

      id = R.id.group_progressing_done_odd;
      Group groupProgressingDoneOdd = rootView.findViewById(id);
      if (groupProgressingDoneOdd == null) {
        break missingId;
      }

      id = R.id.group_progressing_not_done;
      Group groupProgressingNotDone = rootView.findViewById(id);
      if (groupProgressingNotDone == null) {
        break missingId;
      }

      id = R.id.iv_gift_shadow;
      ImageView ivGiftShadow = rootView.findViewById(id);
      if (ivGiftShadow == null) {
        break missingId;
      }

      id = R.id.iv_training_has_complete;
      ImageView ivTrainingHasComplete = rootView.findViewById(id);
      if (ivTrainingHasComplete == null) {
        break missingId;
      }

      id = R.id.pb_task;
      ProgressBar pbTask = rootView.findViewById(id);
      if (pbTask == null) {
        break missingId;
      }

      // The drawee views follow pb_task; a failure here means every Group, both image views and
      // the progress bar were already found.
      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.sdv_gift;
      SimpleDraweeView sdvGift = rootView.findViewById(id);
      if (sdvGift == null) {
        break missingId;
      }

      id = R.id.tv_has_get_gift_encourage;
      TextView tvHasGetGiftEncourage = rootView.findViewById(id);
      if (tvHasGetGiftEncourage == null) {
        break missingId;
      }

      id = R.id.tv_practice_or_get_gift;
      AttributeTextView tvPracticeOrGetGift = rootView.findViewById(id);
      if (tvPracticeOrGetGift == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_day;
      TextView tvProgress0Day = rootView.findViewById(id);
      if (tvProgress0Day == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_gift_name;
      TextView tvProgress0GiftName = rootView.findViewById(id);
      if (tvProgress0GiftName == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_price;
      TextView tvProgress0Price = rootView.findViewById(id);
      if (tvProgress0Price == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_rmb_unit;
      TextView tvProgress0RmbUnit = rootView.findViewById(id);
      if (tvProgress0RmbUnit == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_target_num;
      TextView tvProgress0TargetNum = rootView.findViewById(id);
      if (tvProgress0TargetNum == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_this_week_training;
      TextView tvProgress0ThisWeekTraining = rootView.findViewById(id);
      if (tvProgress0ThisWeekTraining == null) {
        break missingId;
      }

      id = R.id.tv_progress_0_win_value;
      TextView tvProgress0WinValue = rootView.findViewById(id);
      if (tvProgress0WinValue == null) {
        break missingId;
      }

      id = R.id.tv_progress_100_complete_this_week_training;
      TextView tvProgress100CompleteThisWeekTraining = rootView.findViewById(id);
      if (tvProgress100CompleteThisWeekTraining == null) {
        break missingId;
      }

      id = R.id.tv_progress_100_go_to_get_gift;
      TextView tvProgress100GoToGetGift = rootView.findViewById(id);
      if (tvProgress100GoToGetGift == null) {
        break missingId;
      }

      id = R.id.tv_progress_100_valid_this_week;
      AttributeTextView tvProgress100ValidThisWeek = rootView.findViewById(id);
      if (tvProgress100ValidThisWeek == null) {
        break missingId;
      }

      id = R.id.tv_progress_task;
      TextView tvProgressTask = rootView.findViewById(id);
      if (tvProgressTask == null) {
        break missingId;
      }

      id = R.id.tv_progressing_done_even;
      TextView tvProgressingDoneEven = rootView.findViewById(id);
      if (tvProgressingDoneEven == null) {
        break missingId;
      }

      id = R.id.tv_progressing_done_odd_gift;
      TextView tvProgressingDoneOddGift = rootView.findViewById(id);
      if (tvProgressingDoneOddGift == null) {
        break missingId;
      }

      id = R.id.tv_progressing_done_odd_gift_post;
      TextView tvProgressingDoneOddGiftPost = rootView.findViewById(id);
      if (tvProgressingDoneOddGiftPost == null) {
        break missingId;
      }

      id = R.id.tv_progressing_done_odd_gift_pre;
      TextView tvProgressingDoneOddGiftPre = rootView.findViewById(id);
      if (tvProgressingDoneOddGiftPre == null) {
        break missingId;
      }

      id = R.id.tv_progressing_not_done_gift;
      TextView tvProgressingNotDoneGift = rootView.findViewById(id);
      if (tvProgressingNotDoneGift == null) {
        break missingId;
      }

      id = R.id.tv_progressing_not_done_gift_pre;
      TextView tvProgressingNotDoneGiftPre = rootView.findViewById(id);
      if (tvProgressingNotDoneGiftPre == null) {
        break missingId;
      }

      id = R.id.tv_progressing_not_done_remain_day;
      TextView tvProgressingNotDoneRemainDay = rootView.findViewById(id);
      if (tvProgressingNotDoneRemainDay == null) {
        break missingId;
      }

      id = R.id.tv_progressing_not_done_remain_day_pre;
      TextView tvProgressingNotDoneRemainDayPre = rootView.findViewById(id);
      if (tvProgressingNotDoneRemainDayPre == null) {
        break missingId;
      }

      id = R.id.tv_progressing_top;
      TextView tvProgressingTop = rootView.findViewById(id);
      if (tvProgressingTop == null) {
        break missingId;
      }

      id = R.id.tv_this_week_has_training;
      TextView tvThisWeekHasTraining = rootView.findViewById(id);
      if (tvThisWeekHasTraining == null) {
        break missingId;
      }

      id = R.id.tv_this_week_has_training_day;
      TextView tvThisWeekHasTrainingDay = rootView.findViewById(id);
      if (tvThisWeekHasTrainingDay == null) {
        break missingId;
      }

      id = R.id.tv_this_week_has_training_num;
      TextView tvThisWeekHasTrainingNum = rootView.findViewById(id);
      if (tvThisWeekHasTrainingNum == null) {
        break missingId;
      }

      // Final lookup; only when this one succeeds does control reach the return, meaning all 37
      // views were found.
      id = R.id.tv_training_has_complete;
      AttributeTextView tvTrainingHasComplete = rootView.findViewById(id);
      if (tvTrainingHasComplete == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after every lookup, so a
      // missing child is reported before a root of the wrong type would raise ClassCastException.
      return new IncludeTeachingPromoteActiveTaskV9Binding((ConstraintLayout) rootView,
          groupHasGetGift, groupNotGetGift, groupProgress0, groupProgress100,
          groupProgressingDoneOdd, groupProgressingNotDone, ivGiftShadow, ivTrainingHasComplete,
          pbTask, sdvCover, sdvGift, tvHasGetGiftEncourage, tvPracticeOrGetGift, tvProgress0Day,
          tvProgress0GiftName, tvProgress0Price, tvProgress0RmbUnit, tvProgress0TargetNum,
          tvProgress0ThisWeekTraining, tvProgress0WinValue, tvProgress100CompleteThisWeekTraining,
          tvProgress100GoToGetGift, tvProgress100ValidThisWeek, tvProgressTask,
          tvProgressingDoneEven, tvProgressingDoneOddGift, tvProgressingDoneOddGiftPost,
          tvProgressingDoneOddGiftPre, tvProgressingNotDoneGift, tvProgressingNotDoneGiftPre,
          tvProgressingNotDoneRemainDay, tvProgressingNotDoneRemainDayPre, tvProgressingTop,
          tvThisWeekHasTraining, tvThisWeekHasTrainingDay, tvThisWeekHasTrainingNum,
          tvTrainingHasComplete);
    }
    // Resources.getResourceName turns the numeric ID into its full package:type/entry name, so the
    // message ends in something like :id/pb_task.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it; it propagates out
    // of bind to whoever called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
