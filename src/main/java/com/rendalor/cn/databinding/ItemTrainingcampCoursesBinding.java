/*
 * Binds an existing view tree with a ConstraintLayout root: bind looks up nine child views by id
 * in declared order and stores them in final public fields beside the private root. Callers then
 * reach each child through its field instead of repeating lookups, and getRoot hands back the
 * root. No inflate method is declared, so the view must already exist before bind is called. The
 * first absent child stops the lookups and becomes the subject of the thrown exception.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrainingcampCoursesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCourses;

  @NonNull
  public final RecyclerView rvTeacherInfo;

  @NonNull
  public final SimpleDraweeView sdvTitleImg;

  @NonNull
  public final AttributeTextView tvButton;

  @NonNull
  public final AttributeTextView tvCoursesLabel;

  @NonNull
  public final TextView tvPeopleNum;

  @NonNull
  public final TextView tvPeriods;

  @NonNull
  public final TextView tvRemainDay;

  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemTrainingcampCoursesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCourses, @NonNull RecyclerView rvTeacherInfo,
      @NonNull SimpleDraweeView sdvTitleImg, @NonNull AttributeTextView tvButton,
      @NonNull AttributeTextView tvCoursesLabel, @NonNull TextView tvPeopleNum,
      @NonNull TextView tvPeriods, @NonNull TextView tvRemainDay, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.ivCourses = ivCourses;
    this.rvTeacherInfo = rvTeacherInfo;
    this.sdvTitleImg = sdvTitleImg;
    this.tvButton = tvButton;
    this.tvCoursesLabel = tvCoursesLabel;
    this.tvPeopleNum = tvPeopleNum;
    this.tvPeriods = tvPeriods;
    this.tvRemainDay = tvRemainDay;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampCoursesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup is checked before the next one runs, so the reported id is the first absent one
    // in this order; if both tv_periods and tv_remain_day were missing, the message would name
    // tv_periods only.
    missingId: {
      SimpleDraweeView ivCourses = rootView.findViewById(R.id.iv_courses);
      if (ivCourses == null) {
        id = R.id.iv_courses;
        break missingId;
      }
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth of the layout rather than only as direct children.
      RecyclerView rvTeacherInfo = rootView.findViewById(R.id.rv_teacher_info);
      if (rvTeacherInfo == null) {
        id = R.id.rv_teacher_info;
        break missingId;
      }
      SimpleDraweeView sdvTitleImg = rootView.findViewById(R.id.sdv_title_img);
      if (sdvTitleImg == null) {
        id = R.id.sdv_title_img;
        break missingId;
      }
      AttributeTextView tvButton = rootView.findViewById(R.id.tv_button);
      if (tvButton == null) {
        id = R.id.tv_button;
        break missingId;
      }
      AttributeTextView tvCoursesLabel = rootView.findViewById(R.id.tv_courses_label);
      if (tvCoursesLabel == null) {
        id = R.id.tv_courses_label;
        break missingId;
      }
      TextView tvPeopleNum = rootView.findViewById(R.id.tv_people_num);
      if (tvPeopleNum == null) {
        id = R.id.tv_people_num;
        break missingId;
      }
      TextView tvPeriods = rootView.findViewById(R.id.tv_periods);
      if (tvPeriods == null) {
        id = R.id.tv_periods;
        break missingId;
      }
      TextView tvRemainDay = rootView.findViewById(R.id.tv_remain_day);
      if (tvRemainDay == null) {
        id = R.id.tv_remain_day;
        break missingId;
      }
      View viewBottom = rootView.findViewById(R.id.view_bottom);
      if (viewBottom == null) {
        id = R.id.view_bottom;
        break missingId;
      }
      // Reached only when all nine lookups succeeded; the root itself is cast rather than
      // searched, so it must be a ConstraintLayout.
      return new ItemTrainingcampCoursesBinding((ConstraintLayout) rootView, ivCourses,
          rvTeacherInfo, sdvTitleImg, tvButton, tvCoursesLabel, tvPeopleNum, tvPeriods,
          tvRemainDay, viewBottom);
    }
    // Runs only after a break, since the block above otherwise returns; getResourceName turns the
    // numeric id into its readable package:type/name form for the message and throws
    // Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
