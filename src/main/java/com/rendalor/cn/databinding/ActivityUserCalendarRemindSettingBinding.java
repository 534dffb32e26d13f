/*
 * Binds the calendar-reminder settings layout to typed references for a toolbar, three
 * AttributeTextView actions and four plain text views. inflate loads
 * R.layout.activity_user_calendar_remind_setting without attaching it, adds it to the parent if
 * asked, and then calls bind. bind looks up the eight ids in a fixed order and builds the binding
 * only when all are found, so each public field is non-null for the object's life. Otherwise the
 * first missing id is reported by resource name in a NullPointerException.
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
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityUserCalendarRemindSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This Toolbar is com.rendalor.h2.widget.Toolbar, not the platform or AndroidX class, so its API
   * comes from that type.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * cancelText, confirmText and remindTimeText are AttributeTextView; the other text fields are
   * plain TextView, so code that uses AttributeTextView methods works only on these three.
   */
  @NonNull
  public final AttributeTextView cancelText;

  @NonNull
  public final AttributeTextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView practiceRemindTimeSetText;

  @NonNull
  public final AttributeTextView remindTimeText;

  @NonNull
  public final TextView syncToSystemCalendarTipText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityUserCalendarRemindSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbar, @NonNull AttributeTextView cancelText,
      @NonNull AttributeTextView confirmText, @NonNull TextView contentText,
      @NonNull TextView practiceRemindTimeSetText, @NonNull AttributeTextView remindTimeText,
      @NonNull TextView syncToSystemCalendarTipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.practiceRemindTimeSetText = practiceRemindTimeSetText;
    this.remindTimeText = remindTimeText;
    this.syncToSystemCalendarTipText = syncToSystemCalendarTipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCalendarRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCalendarRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent with false gives the root layout params from parent without attaching it, so bind
    // always gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_user_calendar_remind_setting, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCalendarRemindSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.toolbar;
      // The lookup covers rootView and all its descendants, and the result is assigned to the
      // com.rendalor.h2.widget.Toolbar type.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AttributeTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AttributeTextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_practice_remind_time_set;
      TextView practiceRemindTimeSetText = rootView.findViewById(id);
      if (practiceRemindTimeSetText == null) {
        break missingId;
      }

      id = R.id.tv_remind_time;
      AttributeTextView remindTimeText = rootView.findViewById(id);
      if (remindTimeText == null) {
        break missingId;
      }

      id = R.id.tv_sync_to_system_calendar_tip;
      TextView syncToSystemCalendarTipText = rootView.findViewById(id);
      if (syncToSystemCalendarTipText == null) {
        break missingId;
      }

      // tv_title is checked last, so it is reported as missing only when all seven earlier views
      // exist.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityUserCalendarRemindSettingBinding((ConstraintLayout) rootView, toolbar,
          cancelText, confirmText, contentText, practiceRemindTimeSetText, remindTimeText,
          syncToSystemCalendarTipText, titleText);
    }
    // id still holds the id that failed. For example, if tv_cancel is absent while toolbar exists,
    // the message names tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
