/*
 * Binds eight child views of layout fragment_user_calendar_remind_setting, including a
 * FragmentContainerView, to typed fields under an AttributeConstraintLayout root. Only a
 * three-argument inflate is offered; it inflates the layout and passes the root to bind. bind
 * looks up the children in a fixed order and throws with the resource name of the first one
 * absent. Otherwise it casts the root and calls the private constructor, so each instance holds
 * every view.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentUserCalendarRemindSettingBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * The fields map to ids as follows: timeSelectContainer to fcv_select_remind_time, closeButton
   * to iv_close, cancelText to tv_cancel, confirmText to tv_confirm, contentText to tv_content,
   * practiceRemindTimeText to tv_practice_remind_time_set, remindTimeText to tv_remind_time,
   * titleText to tv_title.
   */
  @NonNull
  public final FragmentContainerView timeSelectContainer;

  @NonNull
  public final AttributeImageView closeButton;

  @NonNull
  public final AttributeTextView cancelText;

  @NonNull
  public final AttributeTextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView practiceRemindTimeText;

  @NonNull
  public final AttributeTextView remindTimeText;

  @NonNull
  public final TextView titleText;

  private FragmentUserCalendarRemindSettingBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull FragmentContainerView timeSelectContainer, @NonNull AttributeImageView closeButton,
      @NonNull AttributeTextView cancelText, @NonNull AttributeTextView confirmText,
      @NonNull TextView contentText, @NonNull TextView practiceRemindTimeText,
      @NonNull AttributeTextView remindTimeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.timeSelectContainer = timeSelectContainer;
    this.closeButton = closeButton;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.practiceRemindTimeText = practiceRemindTimeText;
    this.remindTimeText = remindTimeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCalendarRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params without adding the view;
    // addView attaches it only when asked, and a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_user_calendar_remind_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCalendarRemindSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // Each null lookup breaks out with id left on that view: fcv_select_remind_time is checked
    // first and tv_title last, so a layout missing both reports fcv_select_remind_time.
    missingId: {
      id = R.id.fcv_select_remind_time;
      FragmentContainerView timeSelectContainer = rootView.findViewById(id);
      if (timeSelectContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // The view with id iv_close must be an AttributeImageView; one of another class throws
      // ClassCastException at this assignment.
      AttributeImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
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
      TextView practiceRemindTimeText = rootView.findViewById(id);
      if (practiceRemindTimeText == null) {
        break missingId;
      }

      id = R.id.tv_remind_time;
      AttributeTextView remindTimeText = rootView.findViewById(id);
      if (remindTimeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass; a root that is not an
      // AttributeConstraintLayout throws ClassCastException here.
      return new FragmentUserCalendarRemindSettingBinding((AttributeConstraintLayout) rootView,
          timeSelectContainer, closeButton, cancelText, confirmText, contentText,
          practiceRemindTimeText, remindTimeText, titleText);
    }
    // getResourceName gives a package:type/entry name, so the message ends like id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
