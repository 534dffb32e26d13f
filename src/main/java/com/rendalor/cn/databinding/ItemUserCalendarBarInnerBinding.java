/*
 * Binds a layout made of an AttributeImageView, an AttributeTextView, a TextView and two
 * AttributeViews under a ConstraintLayout root. It can be created with inflate, which loads
 * item_user_calendar_bar_inner and hands the view to bind, or by calling bind on an existing view.
 * bind fetches the five children by id in field order and returns a binding whose final fields
 * give direct access to each.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ItemUserCalendarBarInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeImageView ivHasComplete;

  @NonNull
  public final AttributeTextView tvMonthDay;

  @NonNull
  public final TextView tvWeekDay;

  @NonNull
  public final AttributeView viewMonthDayBg;

  @NonNull
  public final AttributeView viewNotComplete;

  /**
   * Private, so every instance comes from bind with all five children already checked for null.
   */
  private ItemUserCalendarBarInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeImageView ivHasComplete, @NonNull AttributeTextView tvMonthDay,
      @NonNull TextView tvWeekDay, @NonNull AttributeView viewMonthDayBg,
      @NonNull AttributeView viewNotComplete) {
    this.rootView = rootView;
    this.ivHasComplete = ivHasComplete;
    this.tvMonthDay = tvMonthDay;
    this.tvWeekDay = tvWeekDay;
    this.viewMonthDayBg = viewMonthDayBg;
    this.viewNotComplete = viewNotComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCalendarBarInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.item_user_calendar_bar_inner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCalendarBarInnerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The five lookups run in field order; if tv_week_day and view_not_complete were both missing,
    // the exception would name tv_week_day.
    missingId: {
      AttributeImageView ivHasComplete = rootView.findViewById(R.id.iv_has_complete);
      if (ivHasComplete == null) {
        id = R.id.iv_has_complete;
        break missingId;
      }
      AttributeTextView tvMonthDay = rootView.findViewById(R.id.tv_month_day);
      if (tvMonthDay == null) {
        id = R.id.tv_month_day;
        break missingId;
      }
      TextView tvWeekDay = rootView.findViewById(R.id.tv_week_day);
      if (tvWeekDay == null) {
        id = R.id.tv_week_day;
        break missingId;
      }
      AttributeView viewMonthDayBg = rootView.findViewById(R.id.view_month_day_bg);
      if (viewMonthDayBg == null) {
        id = R.id.view_month_day_bg;
        break missingId;
      }
      AttributeView viewNotComplete = rootView.findViewById(R.id.view_not_complete);
      if (viewNotComplete == null) {
        id = R.id.view_not_complete;
        break missingId;
      }
      return new ItemUserCalendarBarInnerBinding((ConstraintLayout) rootView, ivHasComplete,
          tvMonthDay, tvWeekDay, viewMonthDayBg, viewNotComplete);
    }
    // Only reached through a break; converts the missing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
