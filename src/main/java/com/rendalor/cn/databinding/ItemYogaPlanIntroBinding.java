/*
 * Holds typed references into a ConstraintLayout layout: nine descendant views, one of which is
 * wrapped in a nested IncludeVipRightsBinding instead of being stored as a plain view. bind looks
 * the ids up in a fixed order, starting with cl_vip_rights, and stops at the first absent one with
 * an exception naming it. The private constructor only stores the results, so every field of a
 * built binding is non-null.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CourseTagViews;
import com.rendalor.h2.widget.textview.TagTextView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ItemYogaPlanIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeVipRightsBinding vipRightsBinding;

  @NonNull
  public final CourseTagViews courseTag;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView calView;

  @NonNull
  public final AttributeTextView classView;

  @NonNull
  public final TextView introView;

  @NonNull
  public final TextView levelView;

  @NonNull
  public final TextView peopleView;

  @NonNull
  public final TagTextView titleView;

  private ItemYogaPlanIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeVipRightsBinding vipRightsBinding, @NonNull CourseTagViews courseTag,
      @NonNull RecyclerView recyclerView, @NonNull TextView calView,
      @NonNull AttributeTextView classView, @NonNull TextView introView,
      @NonNull TextView levelView, @NonNull TextView peopleView, @NonNull TagTextView titleView) {
    this.rootView = rootView;
    this.vipRightsBinding = vipRightsBinding;
    this.courseTag = courseTag;
    this.recyclerView = recyclerView;
    this.calView = calView;
    this.classView = classView;
    this.introView = introView;
    this.levelView = levelView;
    this.peopleView = peopleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns only when all nine lookups succeed; a missing id breaks out with id still holding it,
   * for example an absent tv_level leaves id at R.id.tv_level after cl_vip_rights through tv_intro
   * passed, and the message ends with its package:id/tv_level name.
   */
  @NonNull
  public static ItemYogaPlanIntroBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.cl_vip_rights;
      View clVipRights = rootView.findViewById(id);
      if (clVipRights == null) {
        break missingId;
      }
      // cl_vip_rights is handed to IncludeVipRightsBinding.bind right after the null check, so the
      // included layout's own views are resolved before course_tag is searched; the nested
      // binding, not the raw view, is what gets stored.
      IncludeVipRightsBinding vipRightsBinding = IncludeVipRightsBinding.bind(clVipRights);

      id = R.id.course_tag;
      CourseTagViews courseTag = rootView.findViewById(id);
      if (courseTag == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      TextView calView = rootView.findViewById(id);
      if (calView == null) {
        break missingId;
      }

      id = R.id.tv_class;
      AttributeTextView classView = rootView.findViewById(id);
      if (classView == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView introView = rootView.findViewById(id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.tv_people;
      TextView peopleView = rootView.findViewById(id);
      if (peopleView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // titleView must be a TagTextView; a view of another class under tv_title fails the implicit
      // cast with ClassCastException instead of the missing-view message.
      TagTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, so a wrong root type is reported as
      // ClassCastException only once every view was found.
      return new ItemYogaPlanIntroBinding((ConstraintLayout) rootView, vipRightsBinding, courseTag,
          recyclerView, calView, classView, introView, levelView, peopleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
