/*
 * Binds the child views of layout activity_user_calendar_setting to final fields so callers skip
 * repeated lookups. Both inflate overloads inflate that layout and pass its root to bind, and
 * callers can also call bind directly on a view that is already inflated. bind looks up eleven
 * views by id in a fixed order and stops at the first one that is absent, putting its resource
 * name in a NullPointerException. The root must be a LinearLayout because bind casts it to one
 * before calling the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public final class ActivityUserCalendarSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout cancelLeaveLayout;

  @NonNull
  public final ConstraintLayout leaveLayout;

  @NonNull
  public final ConstraintLayout remindTimeLayout;

  @NonNull
  public final ImageView arrowCancelLeave;

  @NonNull
  public final ImageView arrowLeave;

  @NonNull
  public final ImageView arrowTimeRemind;

  @NonNull
  public final ImageView remindRedPoint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView leaveEndTime;

  @NonNull
  public final TextView leaveTip;

  @NonNull
  public final TextView remindTime;

  /**
   * Arguments are matched by position, and three parameters are ConstraintLayout, four are
   * ImageView and three are TextView, so swapped arguments in bind would still compile but would
   * tie fields to the wrong views; keep this list in step with that call.
   */
  private ActivityUserCalendarSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCancelLeave, @NonNull ConstraintLayout clLeave,
      @NonNull ConstraintLayout clRemindTime, @NonNull ImageView ivArrowCancelLeave,
      @NonNull ImageView ivArrowLeave, @NonNull ImageView ivArrowTimeRemind,
      @NonNull ImageView ivRemindRedPoint, @NonNull Toolbar toolbar,
      @NonNull TextView tvLeaveEndTime, @NonNull TextView tvLeaveTip,
      @NonNull TextView tvRemindTime) {
    this.rootLayout = rootView;
    this.cancelLeaveLayout = clCancelLeave;
    this.leaveLayout = clLeave;
    this.remindTimeLayout = clRemindTime;
    this.arrowCancelLeave = ivArrowCancelLeave;
    this.arrowLeave = ivArrowLeave;
    this.arrowTimeRemind = ivArrowTimeRemind;
    this.remindRedPoint = ivRemindRedPoint;
    this.toolbar = toolbar;
    this.leaveEndTime = tvLeaveEndTime;
    this.leaveTip = tvLeaveTip;
    this.remindTime = tvRemindTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityUserCalendarSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from the layout root's attributes,
    // so the root has none until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCalendarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to that
    // parent while still returning the layout's own root, which bind needs; a true flag here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_user_calendar_setting, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCalendarSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    // id always holds the id of the most recent lookup, so after a break it names the missing
    // view, and no lookup after that one runs.
    missingId: {
      id = R.id.cl_cancel_leave;
      ConstraintLayout clCancelLeave = rootView.findViewById(id);
      if (clCancelLeave == null) {
        break missingId;
      }

      id = R.id.cl_leave;
      ConstraintLayout clLeave = rootView.findViewById(id);
      if (clLeave == null) {
        break missingId;
      }

      id = R.id.cl_remind_time;
      ConstraintLayout clRemindTime = rootView.findViewById(id);
      if (clRemindTime == null) {
        break missingId;
      }

      id = R.id.iv_arrow_cancel_leave;
      ImageView ivArrowCancelLeave = rootView.findViewById(id);
      if (ivArrowCancelLeave == null) {
        break missingId;
      }

      id = R.id.iv_arrow_leave;
      ImageView ivArrowLeave = rootView.findViewById(id);
      if (ivArrowLeave == null) {
        break missingId;
      }

      id = R.id.iv_arrow_time_remind;
      ImageView ivArrowTimeRemind = rootView.findViewById(id);
      if (ivArrowTimeRemind == null) {
        break missingId;
      }

      id = R.id.iv_remind_red_point;
      ImageView ivRemindRedPoint = rootView.findViewById(id);
      if (ivRemindRedPoint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_leave_end_time;
      TextView tvLeaveEndTime = rootView.findViewById(id);
      if (tvLeaveEndTime == null) {
        break missingId;
      }

      id = R.id.tv_leave_tip;
      TextView tvLeaveTip = rootView.findViewById(id);
      if (tvLeaveTip == null) {
        break missingId;
      }

      id = R.id.tv_remind_time;
      TextView tvRemindTime = rootView.findViewById(id);
      if (tvRemindTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityUserCalendarSettingBinding((LinearLayout) rootView, clCancelLeave, clLeave,
          clRemindTime, ivArrowCancelLeave, ivArrowLeave, ivArrowTimeRemind, ivRemindRedPoint,
          toolbar, tvLeaveEndTime, tvLeaveTip, tvRemindTime);
    }
    // getResourceName turns the numeric id into its full resource name for the message, e.g. a
    // missing tv_leave_tip is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
