/*
 * Binds a layout whose root is a ConstraintLayout holding a FrameLayout, an ImageView and a
 * RecyclerView. bind casts the root first, then finds the three children in order, stops at the
 * first one missing and names it in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class IncludeUserCalendarBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same object as the root: bind assigns the cast rootView both here and to rootLayout, giving
   * two names for one view.
   */
  @NonNull
  public final ConstraintLayout barLayout;

  @NonNull
  public final FrameLayout flSetting;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final RecyclerView rvCalendar;

  private IncludeUserCalendarBarBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout barLayout, @NonNull FrameLayout flSetting,
      @NonNull ImageView ivRedPoint, @NonNull RecyclerView rvCalendar) {
    this.rootLayout = rootLayout;
    this.barLayout = barLayout;
    this.flSetting = flSetting;
    this.ivRedPoint = ivRedPoint;
    this.rvCalendar = rvCalendar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeUserCalendarBarBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException ahead of the missing-view check.
    ConstraintLayout barLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.fl_setting;
      FrameLayout flSetting = rootView.findViewById(id);
      if (flSetting == null) {
        break missingId;
      }

      id = R.id.iv_red_point;
      ImageView ivRedPoint = rootView.findViewById(id);
      if (ivRedPoint == null) {
        break missingId;
      }

      // The RecyclerView is only found, not configured; bind sets neither an adapter nor a layout
      // manager on it.
      id = R.id.rv_calendar;
      RecyclerView rvCalendar = rootView.findViewById(id);
      if (rvCalendar == null) {
        break missingId;
      }

      return new IncludeUserCalendarBarBinding((ConstraintLayout) rootView, barLayout, flSetting,
          ivRedPoint, rvCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
