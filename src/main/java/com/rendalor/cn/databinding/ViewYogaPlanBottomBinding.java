/*
 * Binds a ConstraintLayout-rooted layout to typed fields. bind looks up eighteen child views by
 * resource id, stops at the first one missing and reports it by name; otherwise it builds the
 * binding through the private constructor. Callers reach the children through the public final
 * fields and the root through getRoot, and none of these fields is reassigned after construction.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.course.widget.CourseButtonView;
import com.rendalor.h2.ui.course.widget.CourseRemindView;
import com.rendalor.h2.widget.CourseDownloadView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewYogaPlanBottomBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the layout's root and exposed only through getRoot, unlike
   * the public child fields below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child that bind found under the matching id, for example barTop
   * for R.id.bar_top. None is null once a binding exists, because bind throws before construction
   * when any lookup fails.
   */
  @NonNull
  public final Barrier barTop;

  @NonNull
  public final CourseButtonView cbvVip;

  @NonNull
  public final ConstraintLayout clRoutine;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final ConstraintLayout clVipLeft;

  @NonNull
  public final CourseRemindView crvPolymerize;

  @NonNull
  public final CourseDownloadView downloadView;

  @NonNull
  public final ImageView ivJoin;

  @NonNull
  public final ImageView ivJoinPracticeGuide;

  @NonNull
  public final LinearLayout llPractice;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDesc;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final AttributeTextView tvXmTimeline;

  @NonNull
  public final View viewJoin;

  /**
   * Only bind calls this, after every lookup has succeeded, so the arguments arrive in lookup
   * order and are stored without further checks.
   */
  private ViewYogaPlanBottomBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barTop,
      @NonNull CourseButtonView cbvVip, @NonNull ConstraintLayout clRoutine,
      @NonNull ConstraintLayout clVip, @NonNull ConstraintLayout clVipLeft,
      @NonNull CourseRemindView crvPolymerize, @NonNull CourseDownloadView downloadView,
      @NonNull ImageView ivJoin, @NonNull ImageView ivJoinPracticeGuide,
      @NonNull LinearLayout llPractice, @NonNull TextView tvBasic, @NonNull TextView tvJoin,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice, @NonNull TextView tvPriceDesc,
      @NonNull TextView tvPriceUnit, @NonNull AttributeTextView tvXmTimeline,
      @NonNull View viewJoin) {
    this.rootView = rootView;
    this.barTop = barTop;
    this.cbvVip = cbvVip;
    this.clRoutine = clRoutine;
    this.clVip = clVip;
    this.clVipLeft = clVipLeft;
    this.crvPolymerize = crvPolymerize;
    this.downloadView = downloadView;
    this.ivJoin = ivJoin;
    this.ivJoinPracticeGuide = ivJoinPracticeGuide;
    this.llPractice = llPractice;
    this.tvBasic = tvBasic;
    this.tvJoin = tvJoin;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvPriceDesc = tvPriceDesc;
    this.tvPriceUnit = tvPriceUnit;
    this.tvXmTimeline = tvXmTimeline;
    this.viewJoin = viewJoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts a view already inflated from the matching layout. The root must be a ConstraintLayout:
   * the cast at construction throws ClassCastException otherwise, and that cast runs only after
   * all eighteen lookups pass.
   */
  @NonNull
  public static ViewYogaPlanBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return, so control reaches the error code below
    // with id still holding the failed lookup; finishing every lookup returns from inside the
    // block instead.
    missingId: {
      // findViewById searches rootView and its descendants. Assigning its generic result to a
      // typed local casts it, so a view with this id but another class throws ClassCastException
      // rather than failing the null check.
      id = R.id.bar_top;
      Barrier barTop = rootView.findViewById(id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.cbv_vip;
      CourseButtonView cbvVip = rootView.findViewById(id);
      if (cbvVip == null) {
        break missingId;
      }

      id = R.id.cl_routine;
      ConstraintLayout clRoutine = rootView.findViewById(id);
      if (clRoutine == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ConstraintLayout clVip = rootView.findViewById(id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.cl_vip_left;
      ConstraintLayout clVipLeft = rootView.findViewById(id);
      if (clVipLeft == null) {
        break missingId;
      }

      id = R.id.crv_polymerize;
      CourseRemindView crvPolymerize = rootView.findViewById(id);
      if (crvPolymerize == null) {
        break missingId;
      }

      id = R.id.download_view;
      CourseDownloadView downloadView = rootView.findViewById(id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.iv_join;
      ImageView ivJoin = rootView.findViewById(id);
      if (ivJoin == null) {
        break missingId;
      }

      id = R.id.iv_join_practice_guide;
      ImageView ivJoinPracticeGuide = rootView.findViewById(id);
      if (ivJoinPracticeGuide == null) {
        break missingId;
      }

      id = R.id.ll_practice;
      LinearLayout llPractice = rootView.findViewById(id);
      if (llPractice == null) {
        break missingId;
      }

      id = R.id.tv_basic;
      TextView tvBasic = rootView.findViewById(id);
      if (tvBasic == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_desc;
      TextView tvPriceDesc = rootView.findViewById(id);
      if (tvPriceDesc == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView tvPriceUnit = rootView.findViewById(id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_xm_timeline;
      AttributeTextView tvXmTimeline = rootView.findViewById(id);
      if (tvXmTimeline == null) {
        break missingId;
      }

      id = R.id.view_join;
      View viewJoin = rootView.findViewById(id);
      if (viewJoin == null) {
        break missingId;
      }

      return new ViewYogaPlanBottomBinding((ConstraintLayout) rootView, barTop, cbvVip, clRoutine,
          clVip, clVipLeft, crvPolymerize, downloadView, ivJoin, ivJoinPracticeGuide, llPractice,
          tvBasic, tvJoin, tvOriginalPrice, tvPrice, tvPriceDesc, tvPriceUnit, tvXmTimeline,
          viewJoin);
    }
    // Worked case: if cl_vip is absent, the bar_top, cbv_vip and cl_routine lookups succeed, id is
    // set to R.id.cl_vip, and the check breaks. getResourceName then turns that id into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, since the lookups stop at it and later views are
    // never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
